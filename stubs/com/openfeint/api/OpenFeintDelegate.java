// Stand-in for the game network's OpenFeintDelegate (not the real library).
package com.openfeint.api;

public interface OpenFeintDelegate {
}
