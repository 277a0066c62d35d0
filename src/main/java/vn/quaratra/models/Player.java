/*
 * Holds a player's display state: name and a shortened form, money with two preformatted labels,
 * experience turned into level and percent progress, seat and appearance indices, and optional
 * profile data. Setters keep the derived fields in step, so name, money and experience should
 * change through setName, setMoney or addMoney, and setExp. The class also serves as a list row
 * through the theme-resources interface.
 */
package vn.quaratra.models;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.UiUtils;
import vn.quaratra.services.ImageService;
import vn.quaratra.theme.ThemeResources;
import vn.me.util.date.StringUtils;
import vn.me.ui.platform.Platform;
import vn.lanbevan.iwin.GameController;

public class Player implements ThemeResources {
	public String name;
	private int exp;
	protected long money;
	public String moneyText;
	public String moneyLabel;
	public String alias;
	private int level;
	private int progress;
	public boolean vip;
	public int tier;
	public int wins;
	public int losses;
	public boolean ready;
	public ProfileData info;
	public int seat;
	public String shortName;
	public byte colorIndex;
	public int avatarIndex;
	public byte rankIndex;
	public byte teamIndex;

	public int tableId;
	/**
	 * Where an online friend sits (room and board, -1 when unknown) and whether the game there is
	 * running; rankIndex holds the game id.
	 */
	public byte roomId = -1;
	public byte boardId = -1;
	public boolean playing;

	public Player() {
		this.name = "";
		// -1 marks the seat and the color, avatar, rank and team indices as unset.
		this.seat = -1;
		this.colorIndex = -1;
		this.avatarIndex = -1;
		this.rankIndex = -1;
		this.teamIndex = -1;
		this.alias = "";
	}

	public final void setExp(int exp) {
		this.exp = exp;
		// Level n costs n*100 experience to leave. For 350 exp: subtracting 100 gives level 2 with
		// 250 left, then 200 gives level 3 with 50 left, and the loop stops because 300 exceeds
		// 50.
		int level = 1;
		while (true) {
			int progress = exp - level * 100;
			if (progress < 0) {
				break;
			}
			++level;
			exp = progress;
		}
		// Progress is the rounded-down percent of the current level's cost already earned:
		// 50*100/300 = 16 for the example above.
		int[] values = { level, exp * 100 / (level * 100) };
		this.level = values[0];
		this.progress = values[1];
	}

	public final void setMoney(long money) {
		Gdx.app.log("Player", "setMoney: " + money + " for " + name);
		this.money = money;
		// Totals at or below zero are clamped to zero, so addMoney with a large loss never leaves
		// a negative balance.
		if (this.money <= 0L) {
			this.money = 0L;
		}
		String moneyStr = String.valueOf(this.money);
		this.moneyText = moneyStr + Strings.get(202);
		this.moneyLabel = moneyStr + " " + Strings.get(395);
	}

	public final void setName(String name) {
		this.name = name;
		// Names of eight or more characters keep their first seven; shorter names are used whole.
		if (name.length() >= 8) {
			this.shortName = name.substring(0, 7);
		} else {
			this.shortName = name;
		}
		// Only the current user's name is pushed to the platform.
		if (this == GameController.currentUser) {
			Platform.instance.setUsername(GameController.currentUser.name);
		}
	}

	@Override
	public final TextureRegion getBackgroundRegion() {
		return ImageService.getDefaultRegion();
	}

	public final void addMoney(long moneyDiff) {
		setMoney(money + moneyDiff);
	}

	@Override
	public final TextureRegion getIconRegion() {
		return vip ? ScreenAssets.vipIcon.getRegion() : ScreenAssets.normalIcon.getRegion();
	}

	@Override
	public final String getTitleText() {
		return name;
	}

	@Override
	public final String getSubtitleText() {
		return UiUtils.formatWin(money);
	}

	@Override
	public final String getCancelText() {
		return "Level : " + getLevelText();
	}

	@Override
	public final String getConfirmText() {
		// The confirm slot prefers the alias, then the club role from profile data, then an empty
		// string.
		if (StringUtils.isEmpty(alias)) {
			if (info != null) {
				return info.clubRole;
			} else {
				return "";
			}
		} else {
			return alias;
		}
	}

	public final int getExp() {
		return exp;
	}

	public final String getLevelText() {
		// Zero progress shows just the level, such as "3"; otherwise it reads like "3+16%".
		if (progress > 0) {
			return this.level + "+" + this.progress + "%";
		} else {
			return "" + this.level;
		}
	}

	public final long getMoney() {
		return this.money;
	}

	public final int getProgress() {
		return progress;
	}

	public final int getLevel() {
		return this.level;
	}

	@Override
	public String toString() {
		return name;
	}
}
