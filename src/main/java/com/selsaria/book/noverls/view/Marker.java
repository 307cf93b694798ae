/*
 * Empty package-private interface that declares no methods.
 */
package com.selsaria.book.noverls.view;

interface Marker {
}
