/*
 * Enumerates four HTTP request verbs as enum constants.
 */
package net.jalvovia;

public enum HttpMethod {
  GET,
  POST,
  DELETE,
  PUT,
}
