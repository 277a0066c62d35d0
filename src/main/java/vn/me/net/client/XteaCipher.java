package vn.me.net.client;

import java.util.concurrent.atomic.AtomicInteger;

public class XteaCipher {
	private int[][] subkeys = new int[32][4];
	private AtomicInteger encryptCount = new AtomicInteger();
	private AtomicInteger decryptCount = new AtomicInteger();

	public XteaCipher(byte[] key) {
		if (key == null)
			throw new RuntimeException("Invalid key: Key was null");
		if (key.length != 32)
			throw new RuntimeException("Invalid key: Length was fixed 32 bytes");
		// Generate 32 subkeys
		byte[] subkey = new byte[16];
		for (int i = 0; i < 32; i++) {
			if (i + 16 >= key.length) {
				int breakpoint = 32 - (i + 16) + 16;
				System.arraycopy(key, i, subkey, 0, 32 - (i + 16) + 16);
				System.arraycopy(key, 0, subkey, breakpoint, 16 - breakpoint);
			} else {
				System.arraycopy(key, i, subkey, 0, 16);
			}

			int offset = 0;
			for (int k = 0; k < 4; k++) {
				subkeys[i][k] = (subkey[offset++] & 0xFF)
						| ((subkey[offset++] & 0xFF) << 8)
						| ((subkey[offset++] & 0xFF) << 16)
						| ((subkey[offset++] & 0xFF) << 24);
			}
		}
	}

	public byte[] encrypt(byte[] data) {
		encryptCount.getAndIncrement();
		// Number of 64-bit blocks needed to hold the data
		int length = (data.length / 8) + (data.length % 8 == 0 ? 0 : 1);

		// First element is for the original length of the data to make sure we can retrieve the exact
		// buffer upon decryption
		int[] buffer = new int[length * 2 + 1];

		// Copy in the original byte array aligned to fit into an integer array
		buffer[0] = data.length;
		packBytes(data, buffer, 1);

		assert buffer.length % 2 == 1;
		// Encrypt the buffer in 64-bit blocks, skipping the length element
		for (int idx = 1; idx < buffer.length; idx += 2) {
			int rounds = 32;
			int side1 = buffer[idx], side2 = buffer[idx + 1];
			int magic = 0;

			while (rounds-- > 0) {
				final int[] key = subkeys[31 - rounds];
				magic -= 0x61c88647;
				side1 += (((side2 << 4) + key[0]) ^ side2) + ((side2 >>> 5) ^ magic) + key[1];
				side2 += (((side1 << 4) + key[2]) ^ side1) + ((side1 >>> 5) ^ magic) + key[3];
			}

			buffer[idx] = side1;
			buffer[idx + 1] = side2;
		}

		// Pack back into a byte array
		byte[] bytes = unpackBytes(buffer, 0, buffer.length * 4);
		return bytes;
	}

	public byte[] decrypt(byte[] data) {
		decryptCount.getAndIncrement();

		assert data.length % 4 == 0;
		assert (data.length / 4) % 2 != 0;

		int length = data.length / 4;

		// Copy the bytes to a new integer buffer
		int[] buffer = new int[length];
		packBytes(data, buffer, 0);

		// Decrypt the integer buffer
		decryptWords(buffer);

		// Copy the original size integer[] to byte[]
		int originalSize = buffer[0];
		return unpackBytes(buffer, 1, originalSize);
	}

	private void decryptWords(int[] words) {
		assert words.length % 2 == 1;
		for (int idx = 1; idx < words.length; idx += 2) {
			int rounds = 32;
			int side1 = words[idx], side2 = words[idx + 1];
			int magic = 0xC6EF3720;

			while (rounds-- > 0) {
				final int[] key = subkeys[rounds];
				side2 -= (((side1 << 4) + key[2]) ^ side1) + ((side1 >>> 5) ^ magic) + key[3];
				side1 -= (((side2 << 4) + key[0]) ^ side2) + ((side2 >>> 5) ^ magic) + key[1];
				magic += 0x61c88647;
			}

			words[idx] = side1;
			words[idx + 1] = side2;
		}
	}

	private static void packBytes(byte[] in, int[] out, int offset) {
		assert in.length / 4 + offset <= out.length;

		out[offset] = 0x0;
		for (int i = 0x0, shift = 0x18, idx = 0x0; i < in.length; i++) {
			out[idx + offset] |= ((in[i] & 0xFF) << shift);

			if (shift == 0) {
				idx++;
				if (idx + offset < out.length)
					out[idx + offset] = 0x0;
				shift = 0x18;
			} else
				shift -= 0x8;
		}
	}

	private static byte[] unpackBytes(int[] buffer, int offset, int length) {
		assert length <= 4 * (buffer.length - offset);

		byte[] bytes = new byte[length];
		for (int i = 0x0, shift = 0x0, idx = offset; i < length; i++) {
			bytes[i] = (byte) ((buffer[idx] >> (24 - (shift * 8))) & 0xFF);
			if (++shift == 4) {
				idx++;
				shift = 0;
			}
		}

		return bytes;
	}
}
