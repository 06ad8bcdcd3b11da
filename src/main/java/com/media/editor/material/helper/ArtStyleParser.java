/*
 * Loads the subtitle art-style definition, preferring a JSON cache in the subtitle_style folder
 * under MaterialConfig.materialDir and falling back to parsing QHMESubtitleStyle.plist in that
 * same folder with a SAX handler. A successful plist parse is written back as the JSON file, so
 * later parseBean calls take the JSON path. The copy methods fill that folder from the bundled
 * assets; until the plist is there, the fallback reads nothing and returns null. The inner handler
 * builds one ArtStyleBean whose list holds styles, each with an image and a layers list of
 * text-layer beans.
 */
package com.media.editor.material.helper;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.media.editor.material.MaterialConfig;
import com.media.editor.material.bean.ArtStyleBean;
import com.media.editor.util.FileUtil;
import com.media.editor.util.JsonUtils2;
import com.media.editor.util.ResourceUtil;

import common.logger.Logger2;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 字幕样式解析辅助类
 */
public class ArtStyleParser {
    /**
     * Returns the whole file text, or an empty string when the path is empty or no file exists, so
     * callers need only one isEmpty test.
     */
    private String readFile(String path) {
        if (TextUtils.isEmpty(path)) return "";
        File file = new File(path);
        if (file.exists()) {
            return FileUtil.readText(file);
        }
        return "";
    }

    /**
     * The filePath argument is only logged and then replaced, so the fallback always reads the
     * plist at the fixed location. Returns null when neither the JSON cache nor the plist yields a
     * bean.
     */
    public ArtStyleBean parseBean(String filePath) {
        Logger2.debug("mtest", "parseBean path: " + filePath);
        ArtStyleBean artStyleBean = loadFromJson();
        if (artStyleBean == null) {
            filePath = MaterialConfig.materialDir + "subtitle_style" + File.separator + "QHMESubtitleStyle.plist";
            Logger2.debug("mtest", "parseBean filePath : " + filePath);
            artStyleBean = parseXmlFile(filePath);
        }
        return artStyleBean;
    }

    /**
     * 读取json文件
     */
    public ArtStyleBean loadFromJson() {
        Logger2.debug("mtest", "parseBeanFromJson");
        String dir = MaterialConfig.materialDir + "subtitle_style" + File.separator;
        File file = new File(dir, "QHMESubtitleStyle.json");

        // A missing or empty file gives null, and a file that fastjson cannot map leaves bean
        // null, so a corrupt cache also sends parseBean to the plist.
        ArtStyleBean bean = null;
        if (file.exists()) {
            String text = FileUtil.readText(file);
            if (TextUtils.isEmpty(text)) return null;
            try {
                bean = JSON.parseObject(text, ArtStyleBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bean;
        }
        return null;
    }

    /**
     * Reads the whole plist into memory and parses it from a string. Any read, parser or handler
     * exception is printed and turned into null, and in that case no JSON cache is written.
     */
    private ArtStyleBean parseXmlFile(String filePath) {
        try {
            Logger2.debug("mtest", "parseStyleXml filePath: " + filePath);
            String xmlStr = readFile(filePath);
            if (TextUtils.isEmpty(xmlStr)) return null;
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // Namespace awareness makes the parser fill localName, which the handler compares
            // against; without it localName may be empty and no element would match.
            factory.setNamespaceAware(true);
            SAXParser parser = factory.newSAXParser();
            ArtStyleXmlHandler styleXmlHandler = new ArtStyleXmlHandler();
            parser.parse(new InputSource(new StringReader(xmlStr)), styleXmlHandler);
            ArtStyleBean artStyleBean = styleXmlHandler.getStyle();
            // Caching before returning lets the next parseBean find QHMESubtitleStyle.json;
            // saveToJson ignores a null bean.
            saveToJson(artStyleBean);
            return artStyleBean;
        } catch (
                Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 将样式转为json字符串存入本地
     */
    private void saveToJson(ArtStyleBean artStyleBean) {
        if (artStyleBean == null) return;
        String dir = MaterialConfig.materialDir + "subtitle_style" + File.separator;
        // The directory is created first because writeText targets a file inside it.
        FileUtil.makeDirs(dir);
        File file = new File(dir, "QHMESubtitleStyle.json");
        String beanStr = JsonUtils2.toJson(artStyleBean);
        FileUtil.writeText(file, beanStr);
        Logger2.debug("mtest", " saveBeanToJson  file.path: " + file.getPath() + "  beanStr: " + beanStr);
    }

    /**
     * 复制asset文件到本地
     */
    public String copyPlistAssetToLocal() {
        File file = new File(MaterialConfig.materialDir, "subtitle_style");
        if (!file.exists()) {
            file.mkdirs();
        }
        File iconFile = new File(file, "QHMESubtitleStyle.plist");
        // An existing plist is kept as it is; the asset is copied only when the file is absent.
        if (!iconFile.exists()) {//未安装
            Logger2.debug("mtest", "copyAssetIconToLocal 目标路径：" + iconFile.getPath());
            boolean flag = ResourceUtil.copyAsset("subtitle_style/QHMESubtitleStyle.plist", iconFile.getPath());
            if (flag) {
                // Returns the file path after a copy, as when the file was already there.
                return iconFile.getPath();
            } else {
                // An empty string means the copy failed, so callers should test for it rather than
                // for null.
                return "";
            }
        } else {//已安装文件
            return iconFile.getPath();
        }

    }

    /**
     * 复制asset目录中的文件到本地
     */
    public String copyStyleAssetsToLocal() {
        File file = new File(MaterialConfig.materialDir, "subtitle_style");
        if (!file.exists()) {
            file.mkdirs();
        }
        Logger2.debug("mtest", "copyAssetIconToLocal 目标路径：" + file.getPath());
        // Unlike copyPlistAssetToLocal, this copies on every call without checking for existing
        // files. It returns the directory rather than a file path, or an empty string when the
        // copy fails.
        boolean flag = ResourceUtil.copyAsset("subtitle_style", file.getPath());
        if (flag) {
            return file.getPath();
        }
        return "";
    }

    /**
     * SAX handler that turns the plist into one ArtStyleBean. It tracks the open element, the last
     * key text, the style being filled and its latest text layer, and relies on element order: a
     * key must come before the string it names.
     */
    class ArtStyleXmlHandler extends DefaultHandler {
        private ArtStyleBean style = null;
        private String currentElement = null;
        private String currentKey = null;

        private ArtStyleBean.ListBean currentBean;
        private ArtStyleBean.ListBean.ArtTextBean currentText;

        public ArtStyleBean getStyle() {
            return style;
        }

        /**
         * Every external entity or DTD reference resolves to empty input, so the parser reads
         * nothing beyond the given string for them.
         */
        @Override
        public InputSource resolveEntity(String publicId, String systemId) {
            // 不加载外部实体和DTD
            return new InputSource(new StringReader(""));
        }

        @Override
        public void startDocument() {
            // Creates a fresh bean for each document; getStyle returns it after parsing, or null
            // if parsing never started.
            style = new ArtStyleBean();
        }

        @Override
        public void startElement(String namespace, String localName, String qName, Attributes atts)
                throws SAXException {
            if ("plist".equals(localName)) {
                style.version = atts.getValue("version");
            } else if ("array".equals(localName)) {
                // The first array met becomes the top-level style list. Every later array is taken
                // as the layers of the current style and replaces any layers it had.
                if (style.list == null) {
                    style.list = new ArrayList<ArtStyleBean.ListBean>();
                } else {
                    currentBean.layers = new ArrayList<>();
                }
            } else if ("dict".equals(localName)) {
                // A dict starts a new style when there is none yet or the current style already
                // holds three layers; otherwise it is a text layer of the current style. For
                // example, a style dict, its layers array and three layer dicts give one ListBean
                // with three ArtTextBeans, and the next dict opens the second ListBean.
                if (currentBean == null || (currentBean.layers != null && currentBean.layers.size() == 3)) {
                    currentBean = new ArtStyleBean.ListBean();
                    style.list.add(currentBean);
                } else {
                    currentText = new ArtStyleBean.ListBean.ArtTextBean();
                    currentBean.layers.add(currentText);
                }
            }
            // Recorded so characters knows which element's text it is receiving; endElement clears
            // it.
            currentElement = localName;
        }


        @Override
        public void characters(char[] ch, int start, int length) throws SAXException {
            // Text outside an open element, such as whitespace between a closing tag and the next
            // opening tag, is ignored because endElement has set currentElement to null.
            if (currentElement == null) return;
            String value = new String(ch, start, length).trim();
            if (currentElement.equals("key")) {
                // The key text selects which field the next string element fills.
                currentKey = value;
            } else if (currentElement.equals("string")) {
                // image belongs to the style itself and is taken only before the style's layers
                // array appears. Once layers exist, an image string matches no branch and is
                // ignored.
                if ("image".equals(currentKey) && currentBean.layers == null) {
                    currentBean.image = value;
                } else if ("radius".equals(currentKey) && !TextUtils.isEmpty(value)) {
                    // Numeric fields are parsed with Float.valueOf, and text that is not a number
                    // is dropped, leaving the field unchanged. Values for radius and the other
                    // layer keys go to currentText, the layer opened most recently.
                    try {
                        currentText.radius = Float.valueOf(value);
                    } catch (Exception e) {
                    }
                } else if ("backgroundColor".equals(currentKey) && !TextUtils.isEmpty(value)) {
                    try {
                        currentText.backgroundColor = value;
                    } catch (Exception e) {

                    }
                } else if ("alpha".equals(currentKey) && !TextUtils.isEmpty(value)) {
                    try {
                        currentText.alpha = Float.valueOf(value);
                    } catch (Exception e) {
                    }
                } else if ("artText".equals(currentKey) && !TextUtils.isEmpty(value)) {
                    try {
                        currentText.artText = value;
                    } catch (Exception e) {
                    }
                } else if ("shadowAlpha".equals(currentKey) && !TextUtils.isEmpty(value)) {
                    try {
                        currentText.shadowAlpha = Float.valueOf(value);
                    } catch (Exception e) {
                    }
                } else if ("shadowRadius".equals(currentKey) && !TextUtils.isEmpty(value)) {
                    try {
                        currentText.shadowRadius = Float.valueOf(value);
                    } catch (Exception e) {
                    }
                } else if ("shadowColor".equals(currentKey) && !TextUtils.isEmpty(value)) {
                    try {
                        currentText.shadowColor = value;
                    } catch (Exception e) {
                    }
                } else if ("offsetY".equals(currentKey) && !TextUtils.isEmpty(value)) {
                    try {
                        currentText.offsetY = Float.valueOf(value);
                    } catch (Exception e) {
                    }
                } else if ("offsetX".equals(currentKey) && !TextUtils.isEmpty(value)) {
                    try {
                        currentText.offsetX = Float.valueOf(value);
                    } catch (Exception e) {
                    }
                } else if ("strokeColor".equals(currentKey) && !TextUtils.isEmpty(value)) {
                    try {
                        currentText.strokeColor = value;
                    } catch (Exception e) {
                    }
                } else if ("strokeWidth".equals(currentKey) && !TextUtils.isEmpty(value)) {
                    try {
                        currentText.strokeWidth = Float.valueOf(value);
                    } catch (Exception e) {
                    }
                } else if ("fillAlpha".equals(currentKey) && !TextUtils.isEmpty(value)) {
                    try {
                        currentText.fillAlpha = Float.valueOf(value);
                    } catch (Exception e) {
                    }
                } else if ("fillColor".equals(currentKey) && !TextUtils.isEmpty(value)) {
                    try {
                        currentText.fillColor = value;
                    } catch (Exception e) {
                    }
                }
            }
        }


        @Override
        public void endElement(String namespace, String localName, String qName)
                throws SAXException {
            // Clearing here keeps text that follows a closing tag from being assigned to the last
            // key.
            currentElement = null;
        }
    }

}
