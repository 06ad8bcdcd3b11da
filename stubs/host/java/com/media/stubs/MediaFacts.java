package com.media.stubs;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.MediaBox;
import com.coremedia.iso.boxes.MovieHeaderBox;
import com.coremedia.iso.boxes.SampleSizeBox;
import com.coremedia.iso.boxes.SampleTableBox;
import com.coremedia.iso.boxes.SyncSampleBox;
import com.coremedia.iso.boxes.TrackBox;
import com.coremedia.iso.boxes.TrackHeaderBox;
import com.coremedia.iso.boxes.sampleentry.AbstractSampleEntry;
import com.coremedia.iso.boxes.sampleentry.AudioSampleEntry;
import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.util.Matrix;
import com.googlecode.mp4parser.util.Path;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

/**
 * Host stand-in helper (test class path only): the media facts that the native probes of the
 * engine (libqme_glue MediaInfo, ffmpeg retrievers) report, read from the file itself: MP4/MOV
 * boxes with isoparser, pictures with javax.imageio, WAVE files from their RIFF chunks. Nothing is made up: a fact the file does not
 * hold stays at its "unknown" value (0, or -1 for the type).
 */
public final class MediaFacts {
    public static final int TYPE_UNKNOWN = -1;
    public static final int TYPE_VIDEO = 0;
    public static final int TYPE_AUDIO = 1;
    public static final int TYPE_PICTURE = 2;

    public final String path;
    public boolean succeed;
    public int type = TYPE_UNKNOWN;
    public int width;
    public int height;
    public int rotate;
    public int frames;
    public int fps;
    public int bitRate;
    /** milliseconds */
    public int duration;
    /** video streams */
    public int streams;
    public int channels;
    public int sampleRate;
    public int gopSize;
    public boolean h2645;
    public String videoCodec;
    public String audioCodec;
    public String mimeType;

    private MediaFacts(String path) {
        this.path = path;
    }

    public static MediaFacts probe(String path) {
        MediaFacts f = new MediaFacts(path);
        if (path == null) {
            return f;
        }
        File file = new File(path);
        if (!file.isFile()) {
            return f;
        }
        String lower = path.toLowerCase(Locale.US);
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png") || lower.endsWith(".bmp")
                || lower.endsWith(".gif") || lower.endsWith(".webp")) {
            f.probePicture(file);
        } else if (lower.endsWith(".wav") || isWave(file)) {
            f.probeWav(file);
        } else if (lower.endsWith(".webm") || lower.endsWith(".mkv")) {
            f.probeMatroska(file);
        } else {
            f.probeIso(file);
            if (!f.succeed) {
                f.probePicture(file);
            }
        }
        return f;
    }

    /** A WebM/Matroska file: the segment's duration (Info) and the first video track's codec and size (Tracks). */
    private void probeMatroska(File file) {
        try {
            byte[] b = java.nio.file.Files.readAllBytes(file.toPath());
            long scale = 1000000L;
            double units = 0;
            int[] at = {0};
            // The EBML header, then the segment; master elements are entered, others skipped.
            while (at[0] < b.length) {
                long id = ebmlId(b, at);
                long size = ebmlSize(b, at);
                int end = size < 0 ? b.length : (int) Math.min(b.length, at[0] + size);
                if (id == 0x18538067L || id == 0x1549A966L || id == 0x1654AE6BL || id == 0xAEL || id == 0xE0L) {
                    continue;
                }
                if (id == 0x1F43B675L) {
                    break; // the first cluster: the header elements are behind
                }
                if (id == 0x2AD7B1L) {
                    scale = ebmlUint(b, at[0], end);
                } else if (id == 0x4489L) {
                    java.nio.ByteBuffer buf = java.nio.ByteBuffer.wrap(b, at[0], end - at[0]);
                    units = end - at[0] == 4 ? buf.getFloat() : buf.getDouble();
                } else if (id == 0x86L && videoCodec == null) {
                    String codec = new String(b, at[0], end - at[0], "US-ASCII");
                    if (codec.startsWith("V_")) {
                        videoCodec = codec.substring(2).toLowerCase(Locale.US);
                    }
                } else if (id == 0xB0L && width == 0) {
                    width = (int) ebmlUint(b, at[0], end);
                } else if (id == 0xBAL && height == 0) {
                    height = (int) ebmlUint(b, at[0], end);
                }
                at[0] = end;
            }
            if (width > 0 && height > 0) {
                type = TYPE_VIDEO;
                streams = 1;
                duration = (int) (units * scale / 1000000L);
                mimeType = "video/webm";
                succeed = true;
            }
        } catch (Exception ignore) {
            // not a Matroska file
        }
    }

    /** An EBML element id: its length marker stays in the value. */
    private static long ebmlId(byte[] b, int[] at) {
        int first = b[at[0]] & 0xff;
        int len = Integer.numberOfLeadingZeros(first) - 23;
        long v = 0;
        for (int i = 0; i < len; i++) {
            v = (v << 8) | (b[at[0] + i] & 0xff);
        }
        at[0] += len;
        return v;
    }

    /** An EBML element size without its length marker; -1 for "unknown" (all ones). */
    private static long ebmlSize(byte[] b, int[] at) {
        int first = b[at[0]] & 0xff;
        int len = Integer.numberOfLeadingZeros(first) - 23;
        long v = first & (0xff >> len);
        boolean ones = v == (0xff >> len);
        for (int i = 1; i < len; i++) {
            int next = b[at[0] + i] & 0xff;
            ones &= next == 0xff;
            v = (v << 8) | next;
        }
        at[0] += len;
        return ones ? -1 : v;
    }

    private static long ebmlUint(byte[] b, int from, int end) {
        long v = 0;
        for (int i = from; i < end; i++) {
            v = (v << 8) | (b[i] & 0xff);
        }
        return v;
    }

    /** A RIFF/WAVE file by its header, whatever its name (a song saved as .mp3). */
    private static boolean isWave(File file) {
        byte[] head = new byte[12];
        try (java.io.FileInputStream in = new java.io.FileInputStream(file)) {
            return in.read(head) == 12 && "RIFF".equals(new String(head, 0, 4, "US-ASCII"))
                    && "WAVE".equals(new String(head, 8, 4, "US-ASCII"));
        } catch (java.io.IOException e) {
            return false;
        }
    }

    /** A RIFF/WAVE file: its "fmt " chunk (channels, rate, byte rate) and the length of its "data" chunk. */
    private void probeWav(File file) {
        try (java.io.RandomAccessFile in = new java.io.RandomAccessFile(file, "r")) {
            byte[] head = new byte[12];
            in.readFully(head);
            if (!"RIFF".equals(new String(head, 0, 4, "US-ASCII")) || !"WAVE".equals(new String(head, 8, 4, "US-ASCII"))) {
                return;
            }
            int byteRate = 0;
            while (in.getFilePointer() + 8 <= in.length()) {
                byte[] id = new byte[4];
                in.readFully(id);
                long size = Integer.reverseBytes(in.readInt()) & 0xffffffffL;
                long next = in.getFilePointer() + size + (size & 1);
                String chunk = new String(id, "US-ASCII");
                if ("fmt ".equals(chunk)) {
                    in.readShort();
                    channels = Short.reverseBytes(in.readShort());
                    sampleRate = Integer.reverseBytes(in.readInt());
                    byteRate = Integer.reverseBytes(in.readInt());
                } else if ("data".equals(chunk) && byteRate > 0) {
                    long bytes = Math.min(size, in.length() - in.getFilePointer());
                    duration = (int) (bytes * 1000L / byteRate);
                    bitRate = byteRate * 8;
                    type = TYPE_AUDIO;
                    audioCodec = "pcm";
                    mimeType = "audio/wav";
                    succeed = true;
                    return;
                }
                in.seek(next);
            }
        } catch (Exception ignore) {
            // not a WAVE file
        }
    }

    private void probePicture(File file) {
        try {
            BufferedImage img = ImageIO.read(file);
            if (img != null) {
                type = TYPE_PICTURE;
                width = img.getWidth();
                height = img.getHeight();
                streams = 1;
                frames = 1;
                mimeType = "image/" + extension(file.getName());
                succeed = true;
            }
        } catch (Exception ignore) {
            // not a picture that the JDK reads
        }
    }

    private static String extension(String name) {
        int i = name.lastIndexOf('.');
        String ext = i >= 0 ? name.substring(i + 1).toLowerCase(Locale.US) : "";
        return "jpg".equals(ext) ? "jpeg" : ext;
    }

    private void probeIso(File file) {
        // A read past the file's end fails (isoparser would wait there for a box's missing bytes: a file that is not an MP4).
        try (IsoFile iso = new IsoFile(new FileDataSourceImpl(file) {
            @Override
            public synchronized int read(java.nio.ByteBuffer into) throws java.io.IOException {
                int n = super.read(into);
                if (n < 0) {
                    throw new java.io.EOFException(file.getPath());
                }
                return n;
            }
        })) {
            if (iso.getMovieBox() == null) {
                return;
            }
            MovieHeaderBox mvhd = iso.getMovieBox().getMovieHeaderBox();
            if (mvhd != null && mvhd.getTimescale() > 0) {
                duration = (int) (mvhd.getDuration() * 1000L / mvhd.getTimescale());
            }
            List<TrackBox> tracks = Path.getPaths(iso, "moov/trak");
            boolean hasVideo = false;
            boolean hasAudio = false;
            for (TrackBox trak : tracks) {
                MediaBox mdia = trak.getMediaBox();
                if (mdia == null || mdia.getHandlerBox() == null) {
                    continue;
                }
                String handler = mdia.getHandlerBox().getHandlerType();
                SampleTableBox stbl = trak.getSampleTableBox();
                AbstractSampleEntry entry = stbl != null && stbl.getSampleDescriptionBox() != null
                        ? stbl.getSampleDescriptionBox().getSampleEntry() : null;
                long trackTimescale = mdia.getMediaHeaderBox() != null ? mdia.getMediaHeaderBox().getTimescale() : 0;
                long trackDuration = mdia.getMediaHeaderBox() != null ? mdia.getMediaHeaderBox().getDuration() : 0;
                if ("vide".equals(handler)) {
                    hasVideo = true;
                    streams++;
                    TrackHeaderBox tkhd = trak.getTrackHeaderBox();
                    if (tkhd != null && width == 0) {
                        width = (int) tkhd.getWidth();
                        height = (int) tkhd.getHeight();
                        rotate = rotationOf(tkhd.getMatrix());
                    }
                    if (entry != null) {
                        videoCodec = entry.getType();
                        h2645 = videoCodec.startsWith("avc") || videoCodec.startsWith("hvc") || videoCodec.startsWith("hev");
                    }
                    if (stbl != null) {
                        SampleSizeBox stsz = stbl.getSampleSizeBox();
                        if (stsz != null) {
                            frames = (int) stsz.getSampleCount();
                            long bytes = 0;
                            for (int i = 0; i < frames; i++) {
                                bytes += stsz.getSampleSizeAtIndex(i);
                            }
                            if (trackTimescale > 0 && trackDuration > 0) {
                                bitRate = (int) (bytes * 8L * trackTimescale / trackDuration);
                            }
                        }
                        SyncSampleBox stss = stbl.getSyncSampleBox();
                        if (stss != null && stss.getSampleNumber() != null && stss.getSampleNumber().length > 0) {
                            gopSize = Math.max(1, frames / stss.getSampleNumber().length);
                        } else if (frames > 0) {
                            // every sample is a key frame
                            gopSize = 1;
                        }
                    }
                    if (trackTimescale > 0 && trackDuration > 0 && frames > 0) {
                        fps = (int) Math.round(frames * (double) trackTimescale / trackDuration);
                    }
                } else if ("soun".equals(handler)) {
                    hasAudio = true;
                    if (entry instanceof AudioSampleEntry) {
                        AudioSampleEntry a = (AudioSampleEntry) entry;
                        channels = a.getChannelCount();
                        sampleRate = (int) a.getSampleRate();
                        audioCodec = a.getType();
                    }
                }
            }
            if (hasVideo) {
                type = TYPE_VIDEO;
                mimeType = "video/mp4";
            } else if (hasAudio) {
                type = TYPE_AUDIO;
                mimeType = "audio/mp4";
            }
            succeed = hasVideo || hasAudio;
        } catch (Throwable ignore) {
            // not an ISO base media file
        }
    }

    private static int rotationOf(Matrix m) {
        if (Matrix.ROTATE_90.equals(m)) {
            return 90;
        }
        if (Matrix.ROTATE_180.equals(m)) {
            return 180;
        }
        if (Matrix.ROTATE_270.equals(m)) {
            return 270;
        }
        return 0;
    }
}
