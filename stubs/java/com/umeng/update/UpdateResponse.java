package com.umeng.update;

/**
 * Stand-in for the details of an update Umeng found; this stand-in never finds one.
 */
public class UpdateResponse {
}
