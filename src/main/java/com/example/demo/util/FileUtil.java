/*
 * Spring creates one FileUtil bean and injects file.base-path into a static field. The static
 * helpers see the base path only after that bean has been initialized.
 */
package com.example.demo.util;

import java.io.File;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class FileUtil {

    private static String fileBasePath;

    @Value("${file.base-path}")
    public void setFileBasePath(String path) {
        fileBasePath = path;
    }

    public static String getFileBasePath() {
        return fileBasePath;
    }

    public static String getSeperator() {
        return File.separator;
    }

    public static String getRandomFileName() {
        // A random UUID with its dashes removed, leaving 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    //删除文件目录下的文件，path 为相对文件目录的路径
    public static void deleteFile(String path) {
        // The path is joined under the base directory; File.delete returns false rather than
        // throwing when nothing is there.
        new File(fileBasePath + File.separator + path).delete();
    }
}
