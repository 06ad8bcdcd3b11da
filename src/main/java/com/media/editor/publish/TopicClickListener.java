/*
 * Click handler for the title EditText that re-parses topics and keeps the cursor out of topic
 * text. A click inside a topic moves the cursor to that topic's end, and topic spans are then
 * refreshed. Any exception, including a view that is not an EditText, is printed and ignored.
 */
package com.media.editor.publish;

import android.view.View;
import android.widget.EditText;

import com.media.editor.topicedit.TopicEntity;

class TopicClickListener implements View.OnClickListener
{
    final ComposeFragment publishFragment;

    TopicClickListener(ComposeFragment publishFragment)
    {
        this.publishFragment = publishFragment;
    }

    @Override
    public void onClick(View v)
    {
        try
        {
            publishFragment.parseTopics(publishFragment.titleEditText.getText().toString());
            int position = ((EditText) v).getSelectionStart();

            if (publishFragment.selectedTopics == null ||
                    publishFragment.selectedTopics.size() == 0)
            {
                return;
            }
            // getId() serves as a topic's start position. Example: with topics spanning 3 to 8 and
            // 12 to 20, a cursor at 5 moves to 8, while a cursor at 1 or 10 stays put.
            if (position < publishFragment.selectedTopics.get(0).getId())
            {
                publishFragment.updateTopicSpans();
                return;
            }
            // 光标落在话题内部时移到话题末尾
            for (TopicEntity topicEntity : publishFragment.selectedTopics)
            {
                if (position >= topicEntity.getId() &&
                        position <= topicEntity.getEndIndex())
                {
                    publishFragment.titleEditText.setSelection(topicEntity.getEndIndex());
                    break;
                }
            }
            publishFragment.updateTopicSpans();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
