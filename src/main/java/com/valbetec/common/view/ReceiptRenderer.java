/*
 * Draws receipt content onto one shared bitmap canvas and turns it into a one-bit raster print
 * command. init allocates a white canvas ten times as tall as it is wide and resets cursorY;
 * drawBitmapAt and appendBitmap paint images and move cursorY down to the lowest drawn edge.
 * toRasterBytes crops the canvas to that height plus 20 pixels, packs each run of eight pixels in
 * a row into one byte and prepends an eight-byte header. It recycles the canvas bitmap, so init
 * must run again before the next receipt.
 */
package com.valbetec.common.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class ReceiptRenderer {
    private static ReceiptRenderer instance = new ReceiptRenderer();
    public Canvas canvas = null;
    public Paint paint = null;
    public Bitmap bitmap = null;
    public float cursorY = 0;
    public byte[] rowBytes = null;
    public int width;
    private ReceiptRenderer() {}
    public static ReceiptRenderer getInstance() {
        return instance;
    }

    /**
     * 在指定位置绘制 Bitmap，绘制后回收该 Bitmap
     */
    public void drawBitmapAt(float x, float y, Bitmap bmp) {
        try {
            // The bitmap passed in is recycled in finally even if drawing fails, so callers must
            // not use it afterwards; cursorY only grows, so drawing higher up never shrinks the
            // height.
            canvas.drawBitmap(bmp, x, y, null);
            // 更新光标位置
            if(cursorY < y + bmp.getHeight())
                cursorY = y + bmp.getHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (bmp != null) {
                bmp.recycle();
            }
        }
    }

    public int getTotalHeight(){
        // Adds a 20-pixel margin below the lowest drawn content; e.g. cursorY 300.7 truncates to
        // 300 and gives 320.
        return (int) cursorY + 20;
    }
    /**
     * 按 Bitmap 宽度重建画布，并将其绘制在左上角
     */
    public void appendBitmap(Bitmap bmp) {
        if (bmp != null) {
            // This discards any earlier drawing and resets cursorY.
            init(bmp.getWidth());
        }
        if (paint == null) {
            initPaint();
        }
        if (bmp != null) {
            drawBitmapAt(0, 0, bmp);
        }
    }


    public void init(int width){
        // The canvas is width times 10 rows tall, e.g. 3840 rows for width 384, and anything drawn
        // below that is clipped.
        bitmap = Bitmap.createBitmap(width, width * 10, Bitmap.Config.RGB_565);
        canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        this.width = width;
        cursorY = 0;
        // width/8 drops any remainder, so columns beyond the last full multiple of eight are never
        // encoded.
        rowBytes = new byte[width/8];
    }

    public void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        // STROKE means shapes drawn with this paint are outlined, not filled.
        paint.setStyle(Paint.Style.STROKE);
    }


    public byte[] toRasterBytes() {
        // Bitmap.createBitmap throws if getTotalHeight exceeds the canvas height of width times
        // 10.
        Bitmap b = Bitmap.createBitmap(bitmap, 0, 0, width, getTotalHeight());

        // 创建存储命令的数组
        byte[] command = new byte[(width/8) * getTotalHeight() + 8];

        // 填充命令头部
        command[0] = 0x1D;  // GS 字符
        command[1] = 0x76;  // v 字符
        command[2] = 0x30;  // 0 字符
        command[3] = 0x00;  // 模式
        command[4] = (byte)(width/8);   // 每行字节数的低8位
        // With the high byte fixed at 0, width/8 must stay below 256 for the header to match the
        // data.
        command[5] = 0x00;  // 每行字节数的高8位
        // Height is written low byte first; e.g. 320 gives low 64 and high 1.
        command[6] = (byte) (getTotalHeight() % 256);   // 高度的低8位
        command[7] = (byte) (getTotalHeight() / 256);   // 高度的高8位

        int index = 8;
        for (int i = 0; i < getTotalHeight(); i++) {
            for (int xb = 0; xb < width / 8; xb++) {
                // Any pixel not exactly white counts as black, so grey or anti-aliased edges print
                // dark.
                int b0 = (b.getPixel(xb * 8 + 0, i) == Color.WHITE) ? 0 : 1;
                int b1 = (b.getPixel(xb * 8 + 1, i) == Color.WHITE) ? 0 : 1;
                int b2 = (b.getPixel(xb * 8 + 2, i) == Color.WHITE) ? 0 : 1;
                int b3 = (b.getPixel(xb * 8 + 3, i) == Color.WHITE) ? 0 : 1;
                int b4 = (b.getPixel(xb * 8 + 4, i) == Color.WHITE) ? 0 : 1;
                int b5 = (b.getPixel(xb * 8 + 5, i) == Color.WHITE) ? 0 : 1;
                int b6 = (b.getPixel(xb * 8 + 6, i) == Color.WHITE) ? 0 : 1;
                int b7 = (b.getPixel(xb * 8 + 7, i) == Color.WHITE) ? 0 : 1;

                // 将8个像素点的数据合并到一个字节中
                rowBytes[xb] = (byte) (b0 * 128 + b1 * 64 + b2 * 32 + b3 * 16 + b4 * 8 + b5 * 4 + b6 * 2 + b7);
            }
            // rowBytes holds the row just packed, leftmost pixel in the high bit (e.g. black,
            // white, then six black gives 191), and is copied out before the next row overwrites
            // it.
            for (int xb = 0; xb < width / 8; xb++) {
                command[index++] = rowBytes[xb];
            }
        }
        // After this, drawing or another toRasterBytes call fails until init makes a new canvas.
        if(bitmap != null){
            bitmap.recycle();
            bitmap = null;
        }
        return command;
    }

}
