/*
 * Holds a text file as a list of lines so that placeholder keys can be replaced and the result
 * written out again. readFile(String) loads the lines, modifyText swaps each occurrence of a key
 * in every line, and saveFile joins the lines into one string and writes it. The lines must be
 * loaded first, since saveFile writes nothing when the list is empty.
 */
package com.media.editor.video.template;

import android.text.TextUtils;

import com.media.editor.util.FileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class AssFileLoader {

    private List<String> mlistLines = new ArrayList<String>();

    /**
     * Only checks that the file exists and has non-empty content; the line list is left unfilled.
     */
    public boolean readFile(String folder, String fileName) {
        File file = new File(folder, fileName);
        if (file.exists()) {

            String content = FileUtil.readFile(file);
            if (!TextUtils.isEmpty(content)) {
                return true;
            }
        }

        return false;
    }


    public void modifyText(String key, String strTxt) {
        for (int i = 0; i < mlistLines.size(); ++i) {
            String line = mlistLines.get(i);
            // Every occurrence in a line is replaced, and keys spread across two lines are not
            // matched.
            if (line.contains(key)) {
                line = line.replace(key, strTxt);
                mlistLines.set(i, line);
            }
        }
    }


    public void saveFile(String path) {

        String content = "";

        for (int i = 0; i < mlistLines.size(); ++i) {
            String line = mlistLines.get(i);
            content += line;
        }

        if (!TextUtils.isEmpty(content)) {
            File file = new File(path);
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            FileUtil.writeFile(file, content);
        }
    }


    public boolean readFile(final String FilePath) {
        File file = new File(FilePath);
        if (file.isDirectory()) {
            return false;
        }

        try {
            InputStream instream = new FileInputStream(file);
            InputStreamReader inputreader = new InputStreamReader(instream);
            BufferedReader buffreader = new BufferedReader(inputreader);
            String line = "";
            while ((line = buffreader.readLine()) != null) {
                // readLine strips the line break, so one is put back on each line to let saveFile
                // concatenate them as they were.
                mlistLines.add(line + '\n');
            }

            instream.close();
        } catch (IOException e) {
            return false;
        }

        return true;
    }
}
