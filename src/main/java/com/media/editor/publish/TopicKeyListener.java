/*
 * Key listener on the title EditText that deletes a topic as one unit. A backspace on a space
 * inside a selected topic cuts that topic's name length from the text ending at the cursor and
 * removes the topic from selectedTopics. Topics are then re-parsed and the cursor is placed where
 * the cut began.
 */
package com.media.editor.publish;

import android.view.KeyEvent;
import android.view.View;

import com.media.editor.topicedit.TopicEntity;

class TopicKeyListener implements View.OnKeyListener
{
    final ComposeFragment publishFragment;

    TopicKeyListener(ComposeFragment publishFragment)
    {
        this.publishFragment = publishFragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN)
        {
            publishFragment.skipTopicParse = false;
            String originalText = publishFragment.titleEditText.getText().toString();
            int currentPosition = publishFragment.titleEditText.getSelectionStart();
            // A backspace at position 0 is consumed and does nothing; the substring below also
            // needs a cursor of at least 1.
            if (currentPosition == 0)
            {
                return true;
            }
            String lastText = originalText.substring(currentPosition - 1, currentPosition);
            // 删除话题末尾的空格时整段删除该话题
            if (lastText.equals(" "))
            {
                for (TopicEntity topicEntity : publishFragment.selectedTopics)
                {
                    // Example: cursor 10 in a topic starting at 4 and ending at 10, with a name of
                    // length 6, keeps text before 4 plus text from 10, and puts the cursor at 4.
                    // Returning true stops the EditText from deleting another character.
                    if (currentPosition - 1 >= topicEntity.getId() &&
                            currentPosition - 1 < topicEntity.getEndIndex())
                    {
                        String tmp = originalText.substring(0, currentPosition - topicEntity.getTopicName().length()) +
                                originalText.substring(currentPosition, originalText.length());
                        publishFragment.titleEditText.setText(tmp);
                        publishFragment.selectedTopics.remove(topicEntity);
                        // skipTopicParse is cleared on every backspace press and set just before
                        // this re-parse of the shortened text.
                        publishFragment.skipTopicParse = true;
                        publishFragment.parseTopics(publishFragment.titleEditText.getText().toString());
                        publishFragment.titleEditText.setSelection(currentPosition - topicEntity.getTopicName().length());
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
