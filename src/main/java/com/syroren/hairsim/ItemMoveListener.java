/*
 * Callback for moving a list item from one adapter position to another; FavoritesAdapter
 * implements it.
 */
package com.syroren.hairsim;

public interface ItemMoveListener {
    void moveItem(int fromAdapterPosition, int toAdapterPosition);
}
