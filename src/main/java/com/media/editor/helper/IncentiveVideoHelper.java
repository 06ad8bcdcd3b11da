package com.media.editor.helper;

/** The incentive-unlock entry under the name the split-screen page uses; see IncentiveCreditHelper. */
public class IncentiveVideoHelper extends IncentiveCreditHelper {
}
