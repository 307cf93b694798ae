/*
 * Mutable record pairing a BookLoader with an offset and start and end indexes; only the loader is
 * fixed.
 */
package com.selsaria.book.noverls.local;

class ReadPosition
{
  final BookLoader loader;
  long offset;
  int startIndex;
  int endIndex;

  public ReadPosition(BookLoader ticket,long offset, int startIndex, int endIndex)
  {
    this.loader = ticket;
    this.offset = offset;
    this.startIndex = startIndex;
    this.endIndex = endIndex;
  }
}
