package com.selsaria.book.noverls.local;

/**
 * An offset plus start and end indexes, recorded against one BookLoader.
 */
class ReadPosition
{
  final BookLoader loader;
  long offset;
  int startIndex;
  int endIndex;

  public ReadPosition(BookLoader ticket,long paramLong, int paramInt1, int paramInt2)
  {
    this.loader = ticket;
    this.offset = paramLong;
    this.startIndex = paramInt1;
    this.endIndex = paramInt2;
  }
}
