/*
 * Holds an immutable HTTP request: URL, method, headers and body, built through the nested
 * builder. Each builder setter stores one value and returns the builder, so calls can chain. a()
 * then copies the header map into an unmodifiable map, so later changes to the builder do not
 * reach requests already built. A builder can also be seeded from an existing request to derive a
 * changed copy.
 */
package com.parse.a;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class b
{

  /** Url of the request. */
  public final String a()
  {
    return this.a;
  }

  /** Http method of the request. */
  public final b_2 b()
  {
    return this.b_3;
  }

  /** All headers of the request. */
  public final Map<String, String> c()
  {
    return this.c;
  }

  /** Value of a single header. */
  public final String a(String name)
  {
    return this.c.get(name);
  }

  /** Body of the request. */
  public final com.parse.a.a_2 d()
  {
    return this.d;
  }

  /**
   * Helper class to build a request instance.
   */
  public static final class a_2
  {

    /**
     * Same name as the header setter below: one string argument sets the URL, two set a header.
     */
    public final a_2 a(String url)
    {
      this.a = url;
      return this;
    }

    public final a_2 a(b_2 method)
    {
      this.b_3 = method;
      return this;
    }

    public final a_2 a(com.parse.a.a_2 body)
    {
      this.d = body;
      return this;
    }

    /**
     * A repeated name replaces the earlier value, since headers live in a plain map.
     */
    public final a_2 a(String name, String value)
    {
      this.c.put(name, value);
      return this;
    }

    public final b a()
    {
      return new b(this);
    }

    private String a;
    private b_2 b_3;
    private Map<String, String> c;
    private com.parse.a.a_2 d;

    public a_2()
    {
      this.c = new HashMap<>();
    }

    /**
     * Copies the header map so edits to this builder leave the source request untouched.
     */
    public a_2(b request)
    {
      this.a = request.a;
      this.b_3 = request.b_3;
      this.c = new HashMap<>(request.c);
      this.d = request.d;
    }

  }

  private final String a;

  private final b_2 b_3;

  private final Map<String, String> c;

  private final com.parse.a.a_2 d;

  private b(a_2 builder)
  {
    this.a = builder.a;
    this.b_3 = builder.b_3;
    this.c = Collections.unmodifiableMap(new HashMap(builder.c));
    this.d = builder.d;
  }

  /** Supported http methods. */
  public enum b_2
  {
    GET, POST, PUT, DELETE;

    @Override
    public final String toString()
    {
      switch (this)
      {
        case GET:
          return "GET";
        case POST:
          return "POST";
        case PUT:
          return "PUT";
        case DELETE:
          return "DELETE";
        default:
          throw new IllegalArgumentException("Invalid http method: <" + this + ">");
      }
    }

    /**
     * Matching is exact and case-sensitive, so "get" throws. A null argument makes the string
     * switch throw NullPointerException.
     */
    public static b_2 a(String method)
    {
      switch (method)
      {
        case "GET":
          return b_2.GET;
        case "POST":
          return b_2.POST;
        case "PUT":
          return b_2.PUT;
        case "DELETE":
          return b_2.DELETE;
        default:
          throw new IllegalArgumentException("Invalid http method: <" + method + ">");
      }
    }
  }

}
