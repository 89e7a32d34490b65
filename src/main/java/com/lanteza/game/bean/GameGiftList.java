package com.lanteza.game.bean;

import com.lanteza.game.bean.response.ResultWrapper;

import java.util.ArrayList;

/**
 * One page of the game's gift list: total count, game logo URL and the gifts.
 */
public class GameGiftList extends ResultWrapper {
	private String total;
	private String game_log;
	private int max_page;
	private ArrayList<GameGift> data;

	public String getTotal() {
		return total;
	}

	public String getGame_log() {
		return game_log;
	}

	public int getMax_page() {
		return max_page;
	}

	public ArrayList<GameGift> getData() {
		return data;
	}
}
