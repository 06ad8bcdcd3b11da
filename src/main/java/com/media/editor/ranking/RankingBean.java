package com.media.editor.ranking;

import java.io.Serializable;
import java.util.List;

/**
 * Challenge ranking of a template: list holds the ranked users
 */
public class RankingBean implements Serializable {

    public static class ListBean implements Serializable {
    }

}
