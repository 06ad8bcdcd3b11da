package com.media.editor.material.controller;

import com.media.editor.helper.CoverProducer;

/**
 * Receives the cover that CoverProducer renders from the cover editor (the picture with its text
 * and sticker overlays burnt in); CoverEditFragment holds one and hands it to the producer.
 */
public interface MaterialController extends CoverProducer.Listener {
}
