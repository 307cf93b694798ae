package com.selsaria.book.noverls;

public final class R {
}
