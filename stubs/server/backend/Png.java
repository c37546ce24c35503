package backend;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/** Part of the backend stand-in: the plain placeholder image served for pictures nobody uploaded, and QR codes. */
final class Png {
	private static byte[] placeholder;

	private Png() {
	}

	/** A 16x16 solid light-grey PNG. */
	static synchronized byte[] placeholder() {
		if (placeholder == null) {
			placeholder = png(new BitMatrix(16), 0xC8C8C8);
		}
		return placeholder;
	}

	/** A QR code of the text (zxing core), 300x300, black on white. */
	static byte[] qr(String text) {
		try {
			return png(new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300), 0xFFFFFF);
		} catch (WriterException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The matrix as a PNG: set bits black, the others in the light RGB colour. */
	private static byte[] png(BitMatrix dark, int light) {
		int w = dark.getWidth(), h = dark.getHeight();
		try {
			byte[] raw = new byte[h * (1 + 3 * w)];
			for (int y = 0; y < h; y++) {
				int row = y * (1 + 3 * w);
				for (int x = 0; x < w; x++) {
					int rgb = dark.get(x, y) ? 0 : light;
					raw[row + 1 + 3 * x] = (byte) (rgb >> 16);
					raw[row + 2 + 3 * x] = (byte) (rgb >> 8);
					raw[row + 3 + 3 * x] = (byte) rgb;
				}
			}
			Deflater d = new Deflater();
			d.setInput(raw);
			d.finish();
			ByteArrayOutputStream z = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			while (!d.finished()) {
				z.write(buf, 0, d.deflate(buf));
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			DataOutputStream os = new DataOutputStream(out);
			os.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
			ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
			DataOutputStream ih = new DataOutputStream(ihdr);
			ih.writeInt(w);
			ih.writeInt(h);
			ih.write(new byte[] {8, 2, 0, 0, 0});
			chunk(os, "IHDR", ihdr.toByteArray());
			chunk(os, "IDAT", z.toByteArray());
			chunk(os, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void chunk(DataOutputStream os, String type, byte[] data) throws IOException {
		os.writeInt(data.length);
		byte[] t = type.getBytes("US-ASCII");
		os.write(t);
		os.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		os.writeInt((int) crc.getValue());
	}
}
