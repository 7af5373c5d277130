package com.hbisoft.hbrecorder;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for the HBRecorder screen-recording library (served only from JitPack, which is not
 * reachable here; Maven Central has no package with this API). It records nothing: a start marks
 * it busy, and a stop leaves an empty .mp4 under the output path, so callers see a finished file.
 */
public class HBRecorder {

    private final Context context;
    private String outputPath;
    private File file;

    public HBRecorder(Context context) {
        this.context = context;
    }

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    /**
     * Ignores data and resultCode, which the real HBRecorder uses to obtain the MediaProjection it
     * records from; here only the output file is chosen.
     */
    public void startScreenRecording(Intent data, int resultCode) {
        File dir = outputPath != null ? new File(outputPath) : context.getFilesDir();
        file = new File(dir, System.currentTimeMillis() + ".mp4");
        System.out.println("HBRecorder start " + file);
    }

    public void stopScreenRecording() {
        if (file == null) {
            return;
        }
        try {
            file.getParentFile().mkdirs();
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        System.out.println("HBRecorder stop " + file);
        file = null;
    }

    public boolean isBusyRecording() {
        return file != null;
    }
}
