package com.media.stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Part of the app-server stand-in (see AppServer): the downloadable files under files/. At start
 * it builds the files that server/files.json describes into the server's temp folder: material
 * zips ({"NAME.zip": {"ENTRY": text, JSON object, or {"image": {...}} for a PNG}}), JSON files ({"NAME.json": the
 * file's object}), solid-colour PNG thumbnails
 * ({"NAME.png": {"image": {"width","height","color"}}}) and WAV tones for the music library
 * ({"NAME.wav": {"tone": {"seconds","hz"}}}) and MP4 files (MovieFile, {"NAME.mp4": {"movie": {...}}}); GET files/NAME answers the file's bytes. Uploaded
 * files are kept under files/uploads/ and served back the same way. "${md5:NAME}" in a data file
 * stands for the md5 of the built file NAME.
 */
final class MaterialFiles implements AppServer.Route {

    private static final Pattern MD5 = Pattern.compile("\\$\\{md5:([^}]+)\\}");

    private final File dir;
    private final Map<String, String> md5s = new LinkedHashMap<>();

    MaterialFiles(AppServer server, File dir) throws IOException {
        this.dir = dir;
        dir.mkdirs();
        String index = AppServer.resource("server/files.json");
        if (index != null) {
            JSONObject zips = JSON.parseObject(index);
            for (String name : zips.keySet()) {
                JSONObject spec = zips.getJSONObject(name);
                if (name.endsWith(".zip")) {
                    build(name, spec);
                } else if (name.endsWith(".json")) {
                    text(name, JSON.toJSONString(spec, true));
                } else if (spec.containsKey("image")) {
                    image(name, spec.getJSONObject("image"));
                } else if (spec.containsKey("tone")) {
                    tone(name, spec.getJSONObject("tone"));
                } else if (spec.containsKey("movie")) {
                    File file = new File(dir, name);
                    file.getParentFile().mkdirs();
                    byte[] bytes = MovieFile.build(spec.getJSONObject("movie"));
                    Files.write(file.toPath(), bytes);
                    md5s.put(name, md5(bytes));
                }
            }
        }
    }

    private void build(String name, JSONObject entries) throws IOException {
        File zip = new File(dir, name);
        zip.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String entry : entries.keySet()) {
                Object value = entries.get(entry);
                byte[] bytes;
                if (value instanceof JSONObject && ((JSONObject) value).size() == 1 && ((JSONObject) value).containsKey("image")) {
                    bytes = png(((JSONObject) value).getJSONObject("image"));
                } else if (value instanceof JSONObject && ((JSONObject) value).size() == 1 && ((JSONObject) value).containsKey("movie")) {
                    bytes = MovieFile.build(((JSONObject) value).getJSONObject("movie"));
                } else {
                    String text = value instanceof String ? (String) value : JSON.toJSONString(value, true);
                    bytes = text.getBytes(StandardCharsets.UTF_8);
                }
                ZipEntry zipEntry = new ZipEntry(entry);
                zipEntry.setTime(0L);
                out.putNextEntry(zipEntry);
                out.write(bytes);
                out.closeEntry();
            }
        }
        md5s.put(name, md5(Files.readAllBytes(zip.toPath())));
    }

    /** A text file (a material's JSON description). */
    private void text(String name, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
        md5s.put(name, md5(bytes));
    }

    /** A PNG of one solid colour: {"width","height","color":"#rrggbb"}. */
    private void image(String name, JSONObject spec) throws IOException {
        byte[] bytes = png(spec);
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
        md5s.put(name, md5(bytes));
    }

    private static byte[] png(JSONObject spec) throws IOException {
        BufferedImage image = new BufferedImage(spec.getIntValue("width"), spec.getIntValue("height"), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.decode(spec.getString("color")));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** A 16-bit mono 44.1 kHz WAV of a sine tone: {"seconds","hz"}. */
    private void tone(String name, JSONObject spec) throws IOException {
        int rate = 44100;
        int samples = (int) (rate * spec.getDoubleValue("seconds"));
        double hz = spec.getDoubleValue("hz");
        ByteBuffer wav = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            wav.putShort((short) (Math.sin(2 * Math.PI * hz * i / rate) * 8000));
        }
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), wav.array());
        md5s.put(name, md5(wav.array()));
    }

    /** Keeps an uploaded file under files/uploads/KIND/; returns its path below files/. */
    String keep(String kind, String fileName, byte[] bytes) throws IOException {
        String safe = (fileName == null || fileName.isEmpty() ? "file" : fileName).replaceAll("[^A-Za-z0-9._-]", "_");
        File folder = new File(dir, "uploads/" + kind);
        folder.mkdirs();
        File file = new File(folder, System.nanoTime() + "_" + safe);
        Files.write(file.toPath(), bytes);
        return "uploads/" + kind + "/" + file.getName();
    }

    File file(String relative) {
        return new File(dir, relative);
    }

    String substitute(String text) {
        Matcher m = MD5.matcher(text);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            String md5 = md5s.get(m.group(1));
            m.appendReplacement(out, md5 == null ? "" : md5);
        }
        m.appendTail(out);
        return out.toString();
    }

    @Override
    public boolean serve(Call call) throws IOException {
        if (!call.path.startsWith("files/")) {
            return false;
        }
        String relative = call.path.substring("files/".length());
        File file = new File(dir, relative);
        if (relative.contains("..") || !file.isFile()) {
            call.send(404, "text/plain", ("no file " + relative).getBytes(StandardCharsets.UTF_8));
            return true;
        }
        String type = relative.endsWith(".zip") ? "application/zip"
                : relative.endsWith(".png") ? "image/png"
                : relative.endsWith(".jpg") ? "image/jpeg"
                : relative.endsWith(".mp4") ? "video/mp4"
                : relative.endsWith(".wav") ? "audio/wav"
                : relative.endsWith(".json") ? "application/json"
                : "application/octet-stream";
        call.send(200, type, Files.readAllBytes(file.toPath()));
        return true;
    }

    static String md5(byte[] bytes) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
