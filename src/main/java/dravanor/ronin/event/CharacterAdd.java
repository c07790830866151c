/*
 * Carries a new character across the network: its name, template, ID, owner, hit points and
 * position. The template travels as a class name and is rebuilt through reflection, so this code
 * does not depend on each character class. On either side CreateCharacter builds the character
 * from the template, overwrites its state with the carried values, and adds it to the castle. The
 * server then sends the event on with the position the castle settled on. A client also attaches
 * the new character to its battle node.
 */
package dravanor.ronin.event;

import dravanor.io.Message;
import dravanor.ronin.BattleClient;
import dravanor.ronin.BattleServer;
import dravanor.ronin.castle.Castle;
import dravanor.ronin.character.RoninCharacter;
import dravanor.ronin.character.Template;
import dravanor.util.ExceptionManager;

import java.awt.Point;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;

public class CharacterAdd extends Event
{
    private static int smiClassID = 0;
    private String mName;
    private Template mTemplate;
    private int miID;
    private int miOwnerID;
    private int miHitPoints;
    private Point mPosition;
    /**
     * Not serialized; it is rebuilt from the other fields on each receiving side.
     */
    private RoninCharacter mCharacter;
    
    protected int GetClassID()
    {
        return smiClassID;
    }

    protected void SetClassID(int classID)
    {
        smiClassID = classID;
    }
    
    public CharacterAdd()
    {
    }
    
    public CharacterAdd(RoninCharacter character)
    {
        mName = character.GetName();
        mTemplate = character.GetTemplate();
        miID = character.GetID();
        miOwnerID = character.GetOwnerID();
        miHitPoints = character.GetHitPoints();
        mPosition = character.GetPosition();
    }
    
    protected void PackMe(DataOutputStream outStream) throws IOException
    {
        Message.PackString(mName, outStream);
        // Sends the template's fully qualified class name, so every template class needs a public
        // no-argument constructor for newInstance on the other side.
        Message.PackString(mTemplate.getClass().getName(), outStream);
        outStream.writeInt(miID);
        outStream.writeInt(miOwnerID);
        outStream.writeInt(miHitPoints);
        // Coordinates go as 2-byte shorts, so only values from -32768 to 32767 survive the round
        // trip.
        outStream.writeShort(mPosition.x);
        outStream.writeShort(mPosition.y);
    }
    
    protected void UnPackMe(DataInputStream inStream) throws IOException
    {
        mName = Message.UnpackString(inStream);
        
        // This is a bit roundabout, but we can't have this code depending on each of the character classes,
        // otherwise, this code will break down when we add a new one.
        try
        {
            String className = Message.UnpackString(inStream);
            // The class must be loadable here, and it is checked to be a Template before any
            // instance is made.
            Class templateClass = Class.forName(className);
            // Only instantiate template classes received from the network.
            if (!Template.class.isAssignableFrom(templateClass))
            {
                throw new IOException("Not a template class: " + className);
            }
            mTemplate = (Template) templateClass.newInstance();
        }
        catch (Exception exception)
        {
            // Every reflection failure, including the not-a-template case, reaches the caller as
            // an IOException naming the original exception class and message.
            throw new IOException(exception.getClass().getName() + ": " + exception.getMessage());
        }
        
        miID = inStream.readInt();
        miOwnerID = inStream.readInt();
        miHitPoints = inStream.readInt();
        short x = inStream.readShort();
        short y = inStream.readShort();
        mPosition = new Point(x, y);
    }
    
    /**
     * The template builds the character for the castle's client enemy, and then the ID, owner, hit
     * points and position are overwritten with the values carried by the event.
     */
    private void CreateCharacter(Castle castle)
    {
        // Create the character.
        try
        {
            mCharacter = mTemplate.CreateCharacter(castle.GetClient().GetEnemy());
        }
        catch (MalformedURLException malformedURLException)
        {
            ExceptionManager.HandleException(malformedURLException);
        }
        
        // Fix the character state.
        mCharacter.InitPosition(mPosition);
        mCharacter.SetID(miID);
        mCharacter.SetOwnerID(miOwnerID);
        mCharacter.SetHitPoints(miHitPoints);
    }
    
    public void UpdateState(Castle castle)
    {
        CreateCharacter(castle);
        // Keeps the character that AddCharacter returns, which UpdateClient then uses.
        mCharacter = castle.AddCharacter(mCharacter, false);
    }
    
    /**
     * super.UpdateClient runs UpdateState first, so mCharacter is set before it gets the battle
     * node.
     */
    public void UpdateClient(BattleClient client)
    {
        super.UpdateClient(client);
        
        // Set up the battleNode for this character.
        mCharacter.SetBattleNode(client);
    }
    
    /**
     * Does not call UpdateState; it adds with the true flag and then reads the position back, so
     * the event sent to clients carries the position the server's castle settled on.
     */
    public void UpdateServer(BattleServer server)
    {
        Castle castle = server.GetCastle();
        CreateCharacter(castle);
        castle.AddCharacter(mCharacter, true);
        mPosition = mCharacter.GetPosition();
        server.SendEvent(this);
    }
}
