// Stand-in for the MP3 recorder library (com.buihha.audiorecorder.Mp3Recorder), written from the app's calls.
// There is no microphone here: stopping a recording writes an MP3 of silence as long as the recording ran.
package com.buihha.audiorecorder;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Records into a new file per recording under the temp directory; getFilePath names the file of
 * the last recording. The file is a valid MPEG-2 Layer III stream (16 kHz mono, 8 kbit/s) of
 * silent frames, one per 36 ms recorded, at least one.
 */
public class Mp3Recorder {

    /** samples per MPEG-2 Layer III frame */
    private static final int SAMPLES_PER_FRAME = 576;
    private static final int SAMPLE_RATE = 16000;
    /** 72 * bitrate / sample rate = 72 * 8000 / 16000 */
    private static final int FRAME_BYTES = 36;
    /** sync, MPEG-2, Layer III, no CRC; 8 kbit/s, 16 kHz, no padding; mono */
    private static final byte[] FRAME_HEADER = {(byte) 0xFF, (byte) 0xF3, (byte) 0x18, (byte) 0xC0};

    private String filePath = null;
    private long startTime = 0;
    private boolean recording = false;

    public Mp3Recorder() {
    }

    /**
     * Starts a new recording; does nothing while one is running.
     */
    public void startRecording() throws IOException {
        if (recording) {
            return;
        }
        File dir = new File(System.getProperty("java.io.tmpdir"), "mp3recorder");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        startTime = System.currentTimeMillis();
        filePath = new File(dir, "rec_" + startTime + ".mp3").getAbsolutePath();
        recording = true;
    }

    /**
     * Ends the running recording and writes its file; does nothing when none runs.
     */
    public void stopRecording() throws IOException {
        if (!recording) {
            return;
        }
        recording = false;
        long millis = Math.max(0, System.currentTimeMillis() - startTime);
        // This stub writes only silent frames, and only at stop. The library records the
        // microphone and encodes MP3 while recording runs.
        long frames = Math.max(1, millis * SAMPLE_RATE / 1000 / SAMPLES_PER_FRAME);
        byte[] frame = new byte[FRAME_BYTES];
        System.arraycopy(FRAME_HEADER, 0, frame, 0, FRAME_HEADER.length);
        OutputStream out = new BufferedOutputStream(new FileOutputStream(filePath));
        try {
            for (long i = 0; i < frames; i++) {
                out.write(frame);
            }
        } finally {
            out.close();
        }
    }

    public String getFilePath() {
        return filePath;
    }
}
