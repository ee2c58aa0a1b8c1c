package com.dalneno.android.news.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;

import java.io.UnsupportedEncodingException;

/**
 * Draws the share poster: QR code and overlay. The QR code is encoded here (byte mode, error
 * correction level M, versions 1 to 10, i.e. up to 213 bytes, mask pattern 0).
 */
public class PosterBitmapUtil {

    private static PosterBitmapUtil instance;

    // Level M, versions 1..10: total codewords, EC codewords per block, number of blocks.
    private static final int[] TOTAL_CODEWORDS = {26, 44, 70, 100, 134, 172, 196, 242, 292, 346};
    private static final int[] EC_PER_BLOCK = {10, 16, 26, 18, 24, 16, 18, 22, 22, 26};
    private static final int[] NUM_BLOCKS = {1, 1, 1, 2, 2, 4, 4, 4, 5, 5};
    private static final int[][] ALIGNMENT = {{}, {6, 18}, {6, 22}, {6, 26}, {6, 30}, {6, 34},
            {6, 22, 38}, {6, 24, 42}, {6, 26, 46}, {6, 28, 50}};

    private boolean[][] modules;
    private boolean[][] isFunction;
    private int size;

    public static synchronized PosterBitmapUtil getInstance() {
        if (instance == null) {
            instance = new PosterBitmapUtil();
        }
        return instance;
    }

    /** Encodes text as a black-on-white QR code of the given size; null when it does not fit. */
    public synchronized Bitmap createQrCode(String text, int width, int height) {
        try {
            if (!encode(text.getBytes("UTF-8"))) {
                return null;
            }
        } catch (UnsupportedEncodingException e) {
            return null;
        }
        // One module of quiet zone on each side.
        int total = size + 2;
        int scale = Math.max(1, Math.min(width, height) / total);
        int offsetX = (width - total * scale) / 2 + scale;
        int offsetY = (height - total * scale) / 2 + scale;
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int mx = x < offsetX ? -1 : (x - offsetX) / scale;
                int my = y < offsetY ? -1 : (y - offsetY) / scale;
                boolean dark = mx >= 0 && my >= 0 && mx < size && my < size && modules[my][mx];
                pixels[y * width + x] = dark ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /** Draws overlay on a mutable copy of base, its top-left corner at the point. */
    public Bitmap overlayBitmap(Bitmap base, Bitmap overlay, PointF at) {
        if (base == null || overlay == null) return base;
        Bitmap result = base.isMutable() ? base : base.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(overlay, at.x, at.y, null);
        return result;
    }

    private boolean encode(byte[] data) {
        int version = 0;
        for (int v = 1; v <= 10; v++) {
            int capacityBits = (TOTAL_CODEWORDS[v - 1] - EC_PER_BLOCK[v - 1] * NUM_BLOCKS[v - 1]) * 8;
            if (4 + (v < 10 ? 8 : 16) + data.length * 8 <= capacityBits) {
                version = v;
                break;
            }
        }
        if (version == 0) return false;
        size = version * 4 + 17;
        modules = new boolean[size][size];
        isFunction = new boolean[size][size];
        drawFunctionPatterns(version);
        drawCodewords(addEcAndInterleave(version, dataCodewords(version, data)));
        // Mask 0 on the data area, then the format bits for level M (00) and mask 0.
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                if (!isFunction[y][x] && (x + y) % 2 == 0) modules[y][x] = !modules[y][x];
            }
        }
        drawFormatBits();
        return true;
    }

    private byte[] dataCodewords(int version, byte[] data) {
        int capacity = TOTAL_CODEWORDS[version - 1] - EC_PER_BLOCK[version - 1] * NUM_BLOCKS[version - 1];
        byte[] result = new byte[capacity];
        int[] bitLen = {0};
        appendBits(result, bitLen, 0x4, 4);
        appendBits(result, bitLen, data.length, version < 10 ? 8 : 16);
        for (byte b : data) appendBits(result, bitLen, b & 0xFF, 8);
        appendBits(result, bitLen, 0, Math.min(4, capacity * 8 - bitLen[0]));
        appendBits(result, bitLen, 0, (8 - bitLen[0] % 8) % 8);
        for (int pad = 0xEC; bitLen[0] < capacity * 8; pad ^= 0xEC ^ 0x11) appendBits(result, bitLen, pad, 8);
        return result;
    }

    private static void appendBits(byte[] buffer, int[] bitLen, int value, int count) {
        for (int i = count - 1; i >= 0; i--, bitLen[0]++) {
            if (((value >>> i) & 1) != 0) buffer[bitLen[0] >>> 3] |= 0x80 >>> (bitLen[0] & 7);
        }
    }

    private byte[] addEcAndInterleave(int version, byte[] data) {
        int numBlocks = NUM_BLOCKS[version - 1];
        int ecLen = EC_PER_BLOCK[version - 1];
        int shortLen = data.length / numBlocks;
        int numShort = numBlocks - data.length % numBlocks;
        byte[][] blocks = new byte[numBlocks][];
        byte[][] ecBlocks = new byte[numBlocks][];
        byte[] divisor = rsDivisor(ecLen);
        for (int i = 0, k = 0; i < numBlocks; i++) {
            int len = shortLen + (i < numShort ? 0 : 1);
            blocks[i] = new byte[len];
            System.arraycopy(data, k, blocks[i], 0, len);
            k += len;
            ecBlocks[i] = rsRemainder(blocks[i], divisor);
        }
        byte[] result = new byte[TOTAL_CODEWORDS[version - 1]];
        int n = 0;
        for (int i = 0; i <= shortLen; i++) {
            for (int j = 0; j < numBlocks; j++) {
                if (i < blocks[j].length) result[n++] = blocks[j][i];
            }
        }
        for (int i = 0; i < ecLen; i++) {
            for (int j = 0; j < numBlocks; j++) result[n++] = ecBlocks[j][i];
        }
        return result;
    }

    private static byte[] rsDivisor(int degree) {
        byte[] result = new byte[degree];
        result[degree - 1] = 1;
        int root = 1;
        for (int i = 0; i < degree; i++) {
            for (int j = 0; j < degree; j++) {
                result[j] = (byte) gfMultiply(result[j] & 0xFF, root);
                if (j + 1 < degree) result[j] ^= result[j + 1];
            }
            root = gfMultiply(root, 0x02);
        }
        return result;
    }

    private static byte[] rsRemainder(byte[] data, byte[] divisor) {
        byte[] result = new byte[divisor.length];
        for (byte b : data) {
            int factor = (b ^ result[0]) & 0xFF;
            System.arraycopy(result, 1, result, 0, result.length - 1);
            result[result.length - 1] = 0;
            for (int i = 0; i < result.length; i++) result[i] ^= gfMultiply(divisor[i] & 0xFF, factor);
        }
        return result;
    }

    private static int gfMultiply(int x, int y) {
        int z = 0;
        for (int i = 7; i >= 0; i--) {
            z = (z << 1) ^ ((z >>> 7) * 0x11D);
            z ^= ((y >>> i) & 1) * x;
        }
        return z;
    }

    private void setFunction(int x, int y, boolean dark) {
        modules[y][x] = dark;
        isFunction[y][x] = true;
    }

    private void drawFunctionPatterns(int version) {
        for (int i = 0; i < size; i++) {
            setFunction(6, i, i % 2 == 0);
            setFunction(i, 6, i % 2 == 0);
        }
        drawFinder(3, 3);
        drawFinder(size - 4, 3);
        drawFinder(3, size - 4);
        int[] align = ALIGNMENT[version - 1];
        for (int i = 0; i < align.length; i++) {
            for (int j = 0; j < align.length; j++) {
                boolean nearFinder = (i == 0 && j == 0) || (i == 0 && j == align.length - 1) || (i == align.length - 1 && j == 0);
                if (nearFinder) continue;
                for (int dy = -2; dy <= 2; dy++) {
                    for (int dx = -2; dx <= 2; dx++) {
                        setFunction(align[i] + dx, align[j] + dy, Math.max(Math.abs(dx), Math.abs(dy)) != 1);
                    }
                }
            }
        }
        drawFormatBits();
        if (version >= 7) {
            int rem = version;
            for (int i = 0; i < 12; i++) rem = (rem << 1) ^ ((rem >>> 11) * 0x1F25);
            int bits = version << 12 | rem;
            for (int i = 0; i < 18; i++) {
                boolean bit = ((bits >>> i) & 1) != 0;
                setFunction(size - 11 + i % 3, i / 3, bit);
                setFunction(i / 3, size - 11 + i % 3, bit);
            }
        }
    }

    private void drawFinder(int cx, int cy) {
        for (int dy = -4; dy <= 4; dy++) {
            for (int dx = -4; dx <= 4; dx++) {
                int dist = Math.max(Math.abs(dx), Math.abs(dy));
                int x = cx + dx, y = cy + dy;
                if (x >= 0 && x < size && y >= 0 && y < size) setFunction(x, y, dist != 2 && dist != 4);
            }
        }
    }

    private void drawFormatBits() {
        int data = 0; // level M (00), mask 0
        int rem = data;
        for (int i = 0; i < 10; i++) rem = (rem << 1) ^ ((rem >>> 9) * 0x537);
        int bits = (data << 10 | rem) ^ 0x5412;
        for (int i = 0; i <= 5; i++) setFunction(8, i, bit(bits, i));
        setFunction(8, 7, bit(bits, 6));
        setFunction(8, 8, bit(bits, 7));
        setFunction(7, 8, bit(bits, 8));
        for (int i = 9; i < 15; i++) setFunction(14 - i, 8, bit(bits, i));
        for (int i = 0; i < 8; i++) setFunction(size - 1 - i, 8, bit(bits, i));
        for (int i = 8; i < 15; i++) setFunction(8, size - 15 + i, bit(bits, i));
        setFunction(8, size - 8, true);
    }

    private static boolean bit(int value, int i) {
        return ((value >>> i) & 1) != 0;
    }

    private void drawCodewords(byte[] data) {
        int i = 0;
        for (int right = size - 1; right >= 1; right -= 2) {
            if (right == 6) right = 5;
            for (int vert = 0; vert < size; vert++) {
                for (int j = 0; j < 2; j++) {
                    int x = right - j;
                    boolean upward = ((right + 1) & 2) == 0;
                    int y = upward ? size - 1 - vert : vert;
                    if (!isFunction[y][x] && i < data.length * 8) {
                        modules[y][x] = bit(data[i >>> 3], 7 - (i & 7));
                        i++;
                    }
                }
            }
        }
    }
}
