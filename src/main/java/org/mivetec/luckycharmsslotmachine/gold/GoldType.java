/*
 * Names the winning combinations that Winnings.getGold can report for a spin.
 */
package org.mivetec.luckycharmsslotmachine.gold;

public enum GoldType {
	JACKPOT, SEVEN_FUEGO, SEVEN, DOLLAR, BELL, CHERRY, DOUBLE_CHERRY, SINGLE_CHERRY, BAR;
}
