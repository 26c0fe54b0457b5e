/*
 * Abstract description of a named scoreboard: a title, its ordered lines and a permission string.
 */
package com.lorvorix.ezcolors.scoreboard;

import java.util.List;

public abstract class Scoreboard {

	public abstract String getName();
	
	public abstract String getTitle();
	
	public abstract List<ScoreboardLine> getLines();
	
	public abstract String getPermission();

}
