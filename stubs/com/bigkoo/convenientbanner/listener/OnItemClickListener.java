package com.bigkoo.convenientbanner.listener;

/**
 * Stand-in for ConvenientBanner's OnItemClickListener (com.bigkoo:convenientbanner, 2.0.x API),
 * which no registry serves: gets the data position of the tapped page.
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
