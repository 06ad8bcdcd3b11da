/*
 * Holds the settings of one ASS subtitle on top of the shared element data: file and config paths
 * and names, font name, default text, an adaptable flag and a seek time. The path constructors
 * pass the file and time range to the inherited setters. The copy constructor transfers the nine
 * subtitle fields one by one.
 */
package com.qihoo.vue.configs;

// ass字幕类
public class QhAss  extends QhElement {
    public String assPath;//ass文件路径
    public String configPath;//字幕的config路径
    public String fontName;//字体的名字
    public String assFileName;//ass文件名
    public String configFileName;//config的名字
    public String defaultText;//默认文本
    public String assDefaultPath;//默认ass文件地址
    public int IsAdaptable = 0;//设置是否自适应
    public long seektime=0;
    public QhAss() {}

    protected QhAss(String path) {
        setFilePath(path);
    }

    protected QhAss(String path, long start, long end) {
        setFilePath(path);
        setRange(start, end);
    }

    public QhAss(QhAss qhAss) {
        assPath=qhAss.assPath;
        configPath=qhAss.configPath;
        fontName=qhAss.fontName;
        assFileName=qhAss.assFileName;
        configFileName=qhAss.configFileName;
        defaultText=qhAss.defaultText;
        assDefaultPath=qhAss.assDefaultPath;
        IsAdaptable =qhAss.IsAdaptable;
        seektime=qhAss.seektime;
    }
}
