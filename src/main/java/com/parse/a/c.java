/*
 * Holds an immutable HTTP response: status code, reason phrase, content stream, length, type and
 * headers, produced by the nested chaining builder. Building copies the header map into an
 * unmodifiable map. The content stream is passed on as the same object.
 */
package com.parse.a;

import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class c
{

  /** Status code of the response. */
  public final int a()
  {
    return this.a;
  }

  /** Content stream of the response. */
  public final InputStream b()
  {
    return this.b;
  }

  /** Content length of the response. */
  public final long c()
  {
    return this.c_3;
  }

  /** Content type of the response. */
  public final String d()
  {
    return this.d;
  }

  /** Reason phrase of the response. */
  public final String e()
  {
    return this.f;
  }

  /** Value of a single header. */
  public final String a(String name)
  {
    return this.e.get(name);
  }

  /** All headers of the response. */
  public final Map<String, String> f()
  {
    return this.e;
  }

  /**
   * Helper class to build a response instance.
   */
  public static final class a_2
  {

    /**
     * Overloads are picked by argument type. An int literal sets the status code, so a content
     * length must be passed as a long, for example 512L, to reach the length setter.
     */
    public final a_2 a(int statusCode)
    {
      this.a = statusCode;
      return this;
    }

    public final a_2 a(InputStream content)
    {
      this.b = content;
      return this;
    }

    public final a_2 a(long contentLength)
    {
      this.c = contentLength;
      return this;
    }

    public final a_2 a(String contentType)
    {
      this.d = contentType;
      return this;
    }

    /**
     * Copies the given map, and a later call replaces every earlier header rather than merging.
     */
    public final a_2 a(Map<String, String> headers)
    {
      this.e = new HashMap(headers);
      return this;
    }

    public final a_2 b(String reasonPhrase)
    {
      this.f = reasonPhrase;
      return this;
    }

    public final c a()
    {
      return new c(this);
    }

    private int a;

    private InputStream b;

    private long c;

    private String d;

    private Map<String, String> e;

    private String f;

    public a_2()
    {
      // Content length stays -1 unless a(long) is called.
      this.c = -1;
      this.e = new HashMap<String, String>();
    }

    /**
     * Header copying goes through a(Map), which allocates the map this constructor otherwise
     * leaves unset.
     */
    public a_2(c response)
    {
      this.a = response.a();
      this.b = response.b();
      this.c = response.c();
      this.f = response.e();
      this.a(response.f());
      this.d = response.d();
    }

  }

  private final int a;

  private final InputStream b;

  private final long c_3;

  private final String d;

  private final Map<String, String> e;

  private final String f;

  private c(a_2 builder)
  {
    this.a = builder.a;
    this.b = builder.b;
    this.c_3 = builder.c;
    this.d = builder.d;
    this.e = Collections.unmodifiableMap(new HashMap<String, String>(builder.e));
    this.f = builder.f;
  }
}
