package com.media.stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

/**
 * Part of the app-server stand-in (speech service, voice/progress): the transcription of an
 * uploaded recording, as the service's lattice of sentences. No speech is recognised: each stretch
 * of sound in the audio (16-bit PCM WAV; 10 ms frames louder than the threshold, gaps under 300 ms
 * bridged) is one sentence "speech N" timed from the audio; audio that is not WAV PCM has none.
 */
final class VoiceLattice {
    private static final int FRAME_MS = 10;
    private static final double THRESHOLD = 500;
    private static final int GAP_MS = 300;

    private VoiceLattice() {
    }

    /** {"lattice":[{"json_1best": "{\"st\":{\"bg\",\"ed\",\"rt\":[{\"ws\":[..]}]}}"}, ..]}. */
    static JSONObject of(File audio) throws IOException {
        JSONArray lattice = new JSONArray();
        ByteBuffer wav = ByteBuffer.wrap(Files.readAllBytes(audio.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        int rate = 0;
        int channels = 0;
        int bits = 0;
        if (wav.remaining() >= 12 && wav.getInt(0) == 0x46464952 && wav.getInt(8) == 0x45564157) {
            int at = 12;
            while (at + 8 <= wav.limit()) {
                int id = wav.getInt(at);
                int size = wav.getInt(at + 4);
                if (id == 0x20746d66 && size >= 16) {
                    channels = wav.getShort(at + 10);
                    rate = wav.getInt(at + 12);
                    bits = wav.getShort(at + 22);
                } else if (id == 0x61746164 && rate > 0 && bits == 16 && channels > 0) {
                    sentences(wav, at + 8, Math.min(size, wav.limit() - at - 8), rate, channels, lattice);
                    break;
                }
                at += 8 + Math.max(0, size) + (size & 1);
            }
        }
        JSONObject result = new JSONObject(true);
        result.put("lattice", lattice);
        return result;
    }

    private static void sentences(ByteBuffer pcm, int from, int length, int rate, int channels, JSONArray lattice) {
        int frameSamples = rate * FRAME_MS / 1000 * channels;
        int frames = length / 2 / frameSamples;
        long start = -1;
        long end = -1;
        for (int f = 0; f <= frames; f++) {
            boolean loud = false;
            if (f < frames) {
                double sum = 0;
                for (int i = 0; i < frameSamples; i++) {
                    double v = pcm.getShort(from + 2 * (f * frameSamples + i));
                    sum += v * v;
                }
                loud = Math.sqrt(sum / frameSamples) > THRESHOLD;
            }
            long ms = (long) f * FRAME_MS;
            if (loud) {
                if (start < 0) {
                    start = ms;
                }
                end = ms + FRAME_MS;
            } else if (start >= 0 && (f == frames || ms - end >= GAP_MS)) {
                lattice.add(sentence(lattice.size() + 1, start, end));
                start = -1;
            }
        }
    }

    /** One sentence: its word over the whole stretch, then the closing "p" (word times in 10 ms). */
    private static JSONObject sentence(int n, long bg, long ed) {
        JSONArray ws = new JSONArray();
        ws.add(word(0, (ed - bg) / 10, "speech " + n, "n"));
        ws.add(word((ed - bg) / 10, (ed - bg) / 10, "", "p"));
        JSONObject rt = new JSONObject(true);
        rt.put("ws", ws);
        JSONArray rts = new JSONArray();
        rts.add(rt);
        JSONObject st = new JSONObject(true);
        st.put("bg", String.valueOf(bg));
        st.put("ed", String.valueOf(ed));
        st.put("rt", rts);
        JSONObject best = new JSONObject(true);
        best.put("st", st);
        JSONObject entry = new JSONObject(true);
        entry.put("json_1best", best.toJSONString());
        return entry;
    }

    private static JSONObject word(long wb, long we, String w, String wp) {
        JSONObject cw = new JSONObject(true);
        cw.put("w", w);
        cw.put("wp", wp);
        JSONArray cws = new JSONArray();
        cws.add(cw);
        JSONObject word = new JSONObject(true);
        word.put("wb", wb);
        word.put("we", we);
        word.put("cw", cws);
        return word;
    }
}
