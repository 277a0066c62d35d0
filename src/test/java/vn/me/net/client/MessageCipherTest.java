/*
 * Checks that a Message built with mixed fields comes back field for field after XteaCipher
 * encrypts and decrypts it, and that a key one bit away neither reads the frame back nor produces
 * the same ciphertext. Each cipher is built separately from its own copy of the fixed key.
 */
package vn.me.net.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import org.junit.Test;

/** The wire layer of the connect job: a message framed and ciphered as MobileClient writes and reads it. */
public class MessageCipherTest {

	/**
	 * Returns a new array on each call, so a test may change its copy without touching other
	 * ciphers' keys; byte i is i*7+3, e.g. byte 1 is 10.
	 */
	private static byte[] key() {
		byte[] key = new byte[32];
		for (int i = 0; i < key.length; i++) {
			key[i] = (byte) (i * 7 + 3);
		}
		return key;
	}

	@Test
	public void messageSurvivesEncryptAndDecrypt() throws Exception {
		Message out = new Message(1234);
		out.writeByte2(-5);
		out.writeInt2(987654321);
		out.writeString("xin chào");
		out.writeBoolean2(true);
		byte[] plain = out.toBytes();

		XteaCipher cipher = new XteaCipher(key());
		byte[] sent = cipher.encrypt(plain);
		// Only the first plain.length bytes are compared, since the sent frame is longer than the
		// plaintext.
		assertFalse(Arrays.equals(plain, Arrays.copyOf(sent, plain.length)));
		// For example, a 21-byte message rounds up to 24 block bytes, so 28 bytes are sent.
		assertEquals(4 + (plain.length + 7) / 8 * 8, sent.length); // a length word, then whole 64-bit blocks

		// A second cipher instance decrypts, so the round trip cannot depend on state kept in the
		// encrypting instance.
		byte[] received = new XteaCipher(key()).decrypt(sent);
		assertArrayEquals(plain, received);
		Message in = new Message(received);
		assertEquals(1234, in.messageId);
		assertEquals(-5, in.readByte());
		assertEquals(987654321, in.readInt());
		assertEquals("xin chào", in.readString());
		assertTrue(in.readBoolean());
	}

	@Test
	public void onlyTheHandshakeKeyReadsAFrameBack() throws Exception {
		Message out = new Message(72);
		out.writeByte2(19);
		out.writeString("khóa");
		byte[] plain = out.toBytes();
		byte[] sent = new XteaCipher(key()).encrypt(plain);

		byte[] otherKey = key();
		// Flipping the low bit of one byte gives a key that differs from the original by one bit.
		otherKey[9] ^= 1;
		assertFalse(Arrays.equals(plain, new XteaCipher(otherKey).decrypt(sent)));
		assertFalse(Arrays.equals(sent, new XteaCipher(otherKey).encrypt(plain)));
		// The original key still reads the same frame, so the failures above come from the key
		// alone.
		assertArrayEquals(plain, new XteaCipher(key()).decrypt(sent));
	}
}
