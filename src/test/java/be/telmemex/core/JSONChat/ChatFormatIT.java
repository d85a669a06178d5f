/*
 * Checks four rules of the chat library directly, without a server: hover actions and effects
 * surviving a JSON round trip, text replacement, conversion to legacy section-sign codes, and the
 * two ColorHelper functions. Each test builds library objects by hand and compares their output
 * with fixed values.
 */
package be.telmemex.core.JSONChat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.json.simple.JSONObject;
import org.junit.Test;

/**
 * The rules of the chat library that the chat senders and help lines rest on, called as a caller
 * of the library would.
 */
public class ChatFormatIT {

    @Test
    @SuppressWarnings("unchecked")
    public void jsonKeepsTheHoverActionAndDisabledEffects() {
        JSONObject hover = new JSONHover("Taking Inventory", JSONHover.HoverType.SHOW_ACHIEVEMENT).getJSONObject();
        assertEquals("show_achievement", hover.get("action"));
        // Reading the JSON object back must map the action name to the same HoverType.
        assertEquals(JSONHover.HoverType.SHOW_ACHIEVEMENT, new JSONHover(hover).getType());
        JSONObject message = new JSONObject();
        message.put("text", "hi");
        message.put("bold", false);
        message.put("italic", true);
        // bold set to false is not reported as an effect; only italic, set to true, comes back.
        assertEquals(Collections.singletonList(Effect.ITALIC), new JSONMessage(message).getEffects());
    }

    @Test
    public void replaceInsertsTheReplacerForEveryOccurrence() {
        JSONText text = new JSONText("AxxB");
        // Every x is replaced, even when nothing else is left: "AxxB" becomes "ARRB" and "xx"
        // becomes "RR".
        text.replace("x", new JSONText("R"));
        assertEquals("ARRB", text.getOldFormat());
        JSONText targetsOnly = new JSONText("xx");
        targetsOnly.replace("x", new JSONText("R"));
        assertEquals("RR", targetsOnly.getOldFormat());
    }

    @Test
    public void legacyTextClearsAColourOrEffectThatEnds() {
        JSONText text = new JSONText(new JSONMessage("red").setColor(Color.RED), new JSONMessage("plain"),
                new JSONMessage("bold").setColor(Color.RED).setEffects(Effect.BOLD), new JSONMessage("red").setColor(Color.RED));
        // Expected codes: c before red; r before plain, because the colour ends; c then l for bold
        // red; then c alone, which clears bold, since a colour code also resets effects.
        assertEquals("\u00a7cred\u00a7rplain\u00a7c\u00a7lbold\u00a7cred", text.getOldFormat());
    }

    @Test
    public void codeHelpersTakeTextWithoutOrEndingInAMarkerAndRepeatedCodes() {
        // Text with no & gives false, and so does a trailing & with no code after it; "a&b" ends
        // with code b.
        assertFalse(ColorHelper.endsWith("plain", 'p'));
        assertFalse(ColorHelper.endsWith("ends with &", 'a'));
        assertTrue(ColorHelper.endsWith("a&b", 'b'));
        // With both code arguments a, &a stays and &c is dropped, so "&aH&ci" becomes "&aHi".
        assertEquals("&aHi", ColorHelper.filterFormat("&aH&ci", 'a', 'a'));
    }
}
