/*
 * Reads one part's properties file from the theme folder and returns its Face value. The stream is
 * closed in a finally block whether loading succeeds or throws.
 */
package com.raldetix.biaoqingme.assetnames;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * A pack of face parts carries, beside each part's images, a properties file named after the part
 * (<part>-<g>-<code>.properties or .properties.txt) whose key Face names the part's image as the
 * Face table stores it.
 */
class FileKeyBuilder {

    /**
     * The stored name of the part the properties file describes, null when the file has none.
     */
    static String build(File themeDir, String propertiesFileName) throws IOException {
        Properties properties = new Properties();
        InputStream in = new FileInputStream(new File(themeDir, propertiesFileName));
        try {
            properties.load(in);
        } finally {
            // A file that is missing throws FileNotFoundException from the open above, before any
            // close is needed.
            in.close();
        }
        return properties.getProperty("Face");
    }
}
