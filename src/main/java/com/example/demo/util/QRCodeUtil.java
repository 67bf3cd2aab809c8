/*
 * Renders text as a 300 by 300 QR code image file with ZXing and creates missing parent
 * directories first.
 */
package com.example.demo.util;

import java.io.File;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

public class QRCodeUtil {

    private static final int SIZE = 300;

    //把 content 生成二维码图片写到 path
    public static void encode(String content, String path) throws Exception {
        File file = new File(path);
        // getParentFile is null for a bare file name, so path must include a directory.
        file.getParentFile().mkdirs();
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, SIZE, SIZE);
        // The image format comes from the extension: out/a.png is written as png.
        String format = path.substring(path.lastIndexOf('.') + 1);
        MatrixToImageWriter.writeToPath(matrix, format, file.toPath());
    }
}
