/*
 * Builds a chat component for the BungeeCord chat API that shows a tooltip on hover and runs a
 * slash command on click.
 */
package at.zalbetia.API;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

public class TextAPI {

	/**
	 * The text shows hoverText on hover and runs "/" + command on click.
	 */
	@SuppressWarnings("deprecation")
	public static TextComponent getHoverClickRunCommandMessage(String text, String hoverText, String command) {
		TextComponent message = new TextComponent(text);
		message.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(hoverText).create()));
		// The slash is prefixed here, so callers pass the command without it.
		message.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/" + command));
		return message;
	}
}
