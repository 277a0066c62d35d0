/*
 * Wraps a libGDX HTTP response and copies its body into a byte array once, in the constructor. The
 * body is then served as bytes, as a UTF-8 string or as a stream, while status and headers are
 * read through to the wrapped response on each call.
 */
package vn.quaratra.network;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.HttpStatus;

// A response whose body is read once, so that every listener of a shared request gets all of it.
final class SharedHttpResponse implements Net.HttpResponse {
	private final Net.HttpResponse response;
	private final byte[] body;

	SharedHttpResponse(Net.HttpResponse response) {
		this.response = response;
		this.body = response.getResult();
	}

	@Override
	public byte[] getResult() {
		return body;
	}

	@Override
	public String getResultAsString() {
		return body == null ? null : new String(body, StandardCharsets.UTF_8);
	}

	@Override
	public InputStream getResultAsStream() {
		// A null body gives an empty stream. Each call builds a new stream that starts at the
		// first byte, so one listener reading it does not use it up for another.
		return new ByteArrayInputStream(body == null ? new byte[0] : body);
	}

	@Override
	public HttpStatus getStatus() {
		return response.getStatus();
	}

	@Override
	public String getHeader(String name) {
		return response.getHeader(name);
	}

	@Override
	public Map<String, List<String>> getHeaders() {
		return response.getHeaders();
	}
}
