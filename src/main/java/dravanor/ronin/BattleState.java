/*
 * Tracks the characters in a battle on a castle's grid. A map holds each cell's occupant ID or
 * Integer.MIN_VALUE for empty, beside a set of active characters, a cache of characters to reuse,
 * and per-player states that each carry a known-area map. AddCharacter places a character and
 * creates its owner's PlayerBattleState when needed. UpdateFog and TransferOwnership push changes
 * into those known-area maps, and RemoveCharacter clears the occupied cell.
 */
package dravanor.ronin;

import dravanor.ronin.castle.Castle;
import dravanor.ronin.character.CharacterSet;
import dravanor.ronin.character.RoninCharacter;
import dravanor.util.LinkedList;

import java.awt.Point;
import java.util.Enumeration;

public class BattleState {
   private CharacterSet mCharacters = new CharacterSet();
   private Castle mCastle;
   /**
    * Indexed [y][x] and sized to the castle in Init; Integer.MIN_VALUE marks an empty cell, so no
    * character ID may equal it.
    */
   private int[][] mCharacterMap;
   public CharacterSet mCharacterCache = new CharacterSet();
   private LinkedList mPlayerStateList;
   private PlayerBattleState mLocalPlayerBattleState;

   public BattleState(Castle castle, int defaultPlayer) {
      mCastle = castle;
      mPlayerStateList = new LinkedList();
      // The default player's state is created first, so the list is never empty.
      mLocalPlayerBattleState = new PlayerBattleState(defaultPlayer, this);
      mPlayerStateList.Add(mLocalPlayerBattleState);
      Init();
   }

   public CharacterSet GetCharacters() {
      return mCharacters;
   }

   public Castle GetCastle() {
      return mCastle;
   }

   public int[][] GetCharacterMap() {
      return mCharacterMap;
   }

   public PlayerBattleState GetLocalPlayerBattleState() {
      return mLocalPlayerBattleState;
   }

   private void Init() {

      // Prepare the character map
      mCharacterMap = new int[mCastle.GetHeight()][mCastle.GetWidth()];
      for (int y = 0; y < mCastle.GetHeight(); y++) {
         for (int x = 0; x < mCastle.GetWidth(); x++) {
            mCharacterMap[y][x] = Integer.MIN_VALUE;
         }
      }
	}

   public boolean IsOccupied(Point pos) {
      // pos must lie inside the castle; there is no bounds check.
      if (mCharacterMap[pos.y][pos.x] == Integer.MIN_VALUE)
         return false;
      else
         return true;
   }

   public RoninCharacter AddCharacter(RoninCharacter roninCharacter, boolean bFindSpot) {

      int castleWidth, castleHeight;
      
      // See if that character already exists.  If so, don't bother adding.
      Enumeration e = mCharacters.GetEnumeration();
      while(e.hasMoreElements()) {
         RoninCharacter rc = (RoninCharacter) e.nextElement();
         if(rc.miID == roninCharacter.miID) {
            return rc;
         }
      }

      // Otherwise reuse a cached copy of the character if there is one
      e = mCharacterCache.GetEnumeration();
      while(e.hasMoreElements()) {
         RoninCharacter rc = (RoninCharacter) e.nextElement();
         if(rc.miID == roninCharacter.miID) {
            // We found one!  Let's move the position of roninCharacter over to the cached one.
            Point pos = new Point(roninCharacter.GetPosition().x, roninCharacter.GetPosition().y);
            roninCharacter = rc;
            roninCharacter.InitPosition(pos);
            break;
         }
      }

      if(bFindSpot) {
         // Find an empty spot around the entrance
         boolean found = false;
         castleWidth = mCastle.GetWidth();
         castleHeight = mCastle.GetHeight();
         // Searches from the entrance row upward to row 0, trying the entrance column and the
         // three columns to its right. With the entrance at (5,7) it tries
         // (5,7),(6,7),(7,7),(8,7), then (5,6) and so on.
         for(int y = mCastle.GetEntrance().y; y >= 0 && !found; y--) {
            for(int x = 0; x < 4 && !found; x++) {
               int actualX = mCastle.GetEntrance().x + x;
               if(actualX >= 0 && y >= 0 && actualX < castleWidth && y < castleHeight) {
                  Point pointToTry = new Point(actualX, y);
                  if(!IsOccupied(pointToTry)) {
                     roninCharacter.InitPosition(pointToTry);
                     found = true;
                  }
               }
            }
         }
         if(found == false) {
            // We haven't found a place starting at the entrance.  This happens if the entrance has characters in it
            // or the entrance is surrounded by water and towers.
            // So let's just look for the first empty spot in the grid...
            for(int y = 0; y < castleHeight && !found; y++) {
               for(int x = 0; x < castleWidth && !found; x++) {
                  Point pointToTry = new Point(x, y);
                  if(!IsOccupied(pointToTry)) {
                     roninCharacter.SetPosition(pointToTry);
                     found = true;
                  }
               }
            }
         }
      }

      Point actualPos = roninCharacter.GetPosition();
      // Writes the ID at the final position, replacing whatever that cell held.
      mCharacterMap[actualPos.y][actualPos.x] = roninCharacter.GetID();
      roninCharacter.mLastDisplayedPosition.x = actualPos.x;
      roninCharacter.mLastDisplayedPosition.y = actualPos.y;

      // Now let's put the character on the mCharacters set and a PlayerBattleState
      mCharacters.Add(roninCharacter);
      int characterOwnerID = roninCharacter.GetOwnerID();
      PlayerBattleState pbs = FindPlayerBattleState(characterOwnerID);
      if(pbs == null) {
         // Create a new player battle state
         pbs = new PlayerBattleState(characterOwnerID, this);
         mPlayerStateList.Add(pbs);
      }

      // Update the fog of war...
      pbs.GetKnownAreaMap().Update(roninCharacter, true, false, 0, 0);
      return roninCharacter;
   }

   public void UpdateFog(RoninCharacter roninCharacter, int oldX, int oldY) {
      PlayerBattleState pbs = FindPlayerBattleState(roninCharacter.GetOwnerID());
      // The owner's state must already exist, as it does for any character added through
      // AddCharacter.
      pbs.GetKnownAreaMap().Update(roninCharacter, false, false, oldX, oldY);
   }

   public PlayerBattleState FindPlayerBattleState(int id) {
      Enumeration e = mPlayerStateList.GetEnumeration();
      while(e.hasMoreElements()) {
         PlayerBattleState pbs = (PlayerBattleState) e.nextElement();
         if(pbs.GetPlayerID() == id) {
            return pbs;
         }
      }
      return null;
   }

   public void AddCharacters(CharacterSet characterSet, boolean bFindSpot) {
      Enumeration e = characterSet.GetEnumeration();
      while(e.hasMoreElements()) {
         RoninCharacter rc = (RoninCharacter) e.nextElement();
         AddCharacter(rc, bFindSpot);
      }
   }

   /**
    * Both owners need an existing PlayerBattleState. The owner ID is changed last because the
    * first lookup must use the old owner.
    */
   public void TransferOwnership(RoninCharacter character, int newOwnerID) {

      PlayerBattleState oldPBS = FindPlayerBattleState(character.GetOwnerID());
      oldPBS.GetKnownAreaMap().Update(character, false, true, character.GetPosition().x, character.GetPosition().y);

      PlayerBattleState newPBS = FindPlayerBattleState(newOwnerID);
      newPBS.GetKnownAreaMap().Update(character, true, false, character.GetPosition().x, character.GetPosition().y);


      character.SetOwnerID(newOwnerID);
   }

   public void RemoveCharacter(RoninCharacter roninCharacter) {
      mCharacters.Remove(roninCharacter);
      // The cell is cleared only if it still holds this character's ID, so another occupant is not
      // erased. The cache is left untouched.
      if (mCharacterMap[roninCharacter.GetPosition().y][roninCharacter.GetPosition().x] ==
             roninCharacter.GetID())
         mCharacterMap[roninCharacter.GetPosition().y][roninCharacter.GetPosition().x] =
            Integer.MIN_VALUE;
   }
}
