/*
 * Delayed task posted by TemplateRetryHelper.retryRequest. When it runs, it issues the template
 * request again with the same context, template id and retry key, so all attempts share one
 * counter.
 */
package com.media.editor.material.helper;

import android.content.Context;

class RetryRunnable implements Runnable {
    final TemplateRetryHelper owner;
    final Context context;
    final String templateId;
    final long uniqueRetryKey;

    RetryRunnable(final TemplateRetryHelper owner, final Context context, final String templateId, final long uniqueRetryKey) {
        this.owner = owner;
        this.context = context;
        this.templateId = templateId;
        this.uniqueRetryKey = uniqueRetryKey;
    }

    @Override
    public void run() {
        owner.requestTemplate(context, templateId, uniqueRetryKey);
    }
}
