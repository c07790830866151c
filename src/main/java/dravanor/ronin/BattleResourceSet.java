package dravanor.ronin;

import dravanor.util.ResourceSet;

/**
 * Actual resources used for battle.
 **/
public class BattleResourceSet extends ResourceSet
{
    /**
     * Initializes a battle resource set.
     **/
    public BattleResourceSet()
    {
		// Each name becomes the path Chars/<name>.gif, so each must match the image file name
		// exactly.
		AddCharacter("arch");
		AddCharacter("ashi"); // ashigaru
		AddCharacter("daim"); // daimyo
		AddCharacter("guar"); // guard
		AddCharacter("heal"); // healer
		AddCharacter("mast"); // master
		AddCharacter("monk"); // monk
		AddCharacter("ninj"); // ninja
		AddCharacter("samu"); // samurai
		AddCharacter("scou"); // scout
		AddCharacter("toki");
		AddCharacter("torc"); // torch
		AddCharacter("unag"); // eel

		// Each name becomes the path Tiles/<name>.gif. For example, Grass-2x2 loads
		// Tiles/Grass-2x2.gif, so spelling and letter case must match the image file.
		AddTile("aquaduct-2x9");
		AddTile("blackstones-2x1");
		AddTile("culvert-2x2");
		AddTile("DarkBrick-3x2");
		AddTile("dock-3x5");
		AddTile("floors-2x2");
		AddTile("footbridge-3x2");
		AddTile("gate-4x2x3");
		AddTile("Grass-2x2");
		AddTile("history-9x1");
		AddTile("keep-4x5");
		AddTile("Pavilion-3x4");
		AddTile("PavilionBurnt-3x4");
		AddTile("PavilionDoor-1x2");
		AddTile("PavilionFlames-3x4x3");
		AddTile("sand-3x5");
		AddTile("shoji-2x3");
		AddTile("ShojiBurnt-2x3");
		AddTile("ShojiFlames-2x3x3");
		AddTile("Spotlite");
		AddTile("StairNorth-3x2");
		AddTile("StairSouth-3x2");
		AddTile("tree-2x2");
		AddTile("wall-3x5");
		AddTile("water-3x5");
		AddTile("WaterPond-2x3");
    }

    /**
     * Adds character image named.
     * @param strName name of image to add
     **/
    private void AddCharacter(String strName)
    {
		// add named image in chars directory
		AddImage("Chars/" + strName + ".gif");
    }

    /**
     * Adds tile image named.
     * @param strName name of image to add
     **/
    private void AddTile(String strName)
    {
		// add named image in tiles directory
		AddImage("Tiles/" + strName + ".gif");
    }
}
