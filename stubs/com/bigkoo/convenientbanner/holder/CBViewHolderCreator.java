package com.bigkoo.convenientbanner.holder;

/**
 * Stand-in for ConvenientBanner's CBViewHolderCreator (com.bigkoo:convenientbanner, 2.0.x API),
 * which no registry serves: the banner asks it for a new holder for each page view it makes.
 */
public interface CBViewHolderCreator<H> {
    H createHolder();
}
