package com.media.editor.topicedit;

/**
 * A "#topic" in the publish title: its text and where it stands in the title (id is the start
 * index, endIndex the index after its last character).
 */
public class TopicEntity {
    private int id;
    private int endIndex;
    private String topicName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }
}
