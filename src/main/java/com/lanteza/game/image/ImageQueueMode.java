package com.lanteza.game.image;

/** Order in which ImageLoader's workers take pending loads. */
public enum ImageQueueMode {
	/** Oldest request first. */
	FIFO,
	/** Newest request first, so the rows on screen load before ones scrolled away. */
	LIFO
}
