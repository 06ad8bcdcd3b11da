package com.media.editor.material.helper;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The speech transfer's quota rules (VoiceTransferQuota.handleTimeCheck): a transfer goes on only when some time
 * is left, the clip is at most 30 minutes and the time left covers it (boundaries included).
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceQuotaRulesTest {

    @Test
    public void quotaCoversOnlyWhatIsLeft() {
        assertEquals("refused", check(10_000, 0));
        assertEquals("refused", check(30 * 60_000L + 1000, 60 * 60_000L));
        assertEquals("confirmed", check(30 * 60_000L, 60 * 60_000L));
        assertEquals("refused", check(90_000, 60_000));
        assertEquals("confirmed", check(60_000, 60_000));
    }

    private static String check(long requested, long remaining) {
        final StringBuilder out = new StringBuilder();
        VoiceTransferQuota quota = new VoiceTransferQuota();
        quota.bind(null, new VoiceTransferQuota.VoiceTransferCallback() {
            @Override
            public void onConfirm() {
                out.append("confirmed");
            }

            @Override
            public void onResult(boolean result) {
                out.append(result ? "" : "refused");
            }

            @Override
            public void onCancel() {
                out.append("cancelled");
            }
        });
        quota.handleTimeCheck(requested, remaining);
        return out.toString();
    }
}
