/*
 * Holds the values shared by every character of one kind and builds characters from them. The
 * constructor stores stats and image names and derives mCode; AddSpecialOrder grows a list made on
 * first use. CreateCharacter and CopyCharacter make plain RoninCharacter objects, from this
 * template or from an existing character.
 */
package dravanor.ronin.character;

import dravanor.ronin.Player;
import dravanor.ronin.order.Order;
import dravanor.ronin.order.OrderList;

import java.net.MalformedURLException;

/**
 * The stats, images, card text and special orders shared by every character of one kind. mCode is
 * the card's activation code, made from the name.
 */
public abstract class Template
{


	// ----------------------------------------------------------------


	public	String		mName;

	public	int			miMinDamage;
	public	int			miMaxDamage;
	public	int			miAttackSkill;
	public	int			miDefendSkill;
	public	int			miHitPointMax;
	public	int			miSpeed;
	public	int			miCost;

	public	String		mCardImageName;
	public	String		mImageNameBase;

	/**
	 * Masking the sign bit keeps the hash in 0..2147483647, so no minus sign appears. For example,
	 * "A" hashes to 65, giving "1T", and a hash of -1 masks to 2147483647, giving "ZIK0ZJ".
	 */
	public	String		mCode;

	public	OrderList	mSpecialOrderList;

	private	String		mDescription;


	// ----------------------------------------------------------------


	public Template( String name,
					 int mindamage,
					 int maxdamage,
					 int attackskill,
					 int defendskill,
					 int hitpointmax,
					 int speed,
					 int cost,
					 String cardimagename,
					 String imagenamebase,
					 String description )
	{

		// name must not be null, since the mCode step calls hashCode on it.
		mName = name;
		miMinDamage = mindamage;
		miMaxDamage = maxdamage;
		miAttackSkill = attackskill;
		miDefendSkill = defendskill;
		miHitPointMax = hitpointmax;
		miSpeed = speed;
		miCost = cost;
		mCardImageName = cardimagename;
		mImageNameBase = imagenamebase;
		mDescription = description;

		// At most six upper-case letters and digits, the same on every machine.
		mCode = Integer.toString( mName.hashCode() & 0x7fffffff, 36 ).toUpperCase();

	}


	// ----------------------------------------------------------------


	protected void AddSpecialOrder( Order order )
	{

		// The list stays null until the first special order, so code reading mSpecialOrderList
		// must allow for null on kinds that have none.
		if ( mSpecialOrderList == null )
		{

			mSpecialOrderList = new OrderList();

		}
		mSpecialOrderList.AddOrder( order );

	}


	// ----------------------------------------------------------------


	public RoninCharacter CreateCharacter( Player player )
		throws MalformedURLException
	{

		return new RoninCharacter( this, player );

	}


	// ----------------------------------------------------------------


	public RoninCharacter CopyCharacter( RoninCharacter character )
	{

		return new RoninCharacter( character );

	}


	// ----------------------------------------------------------------


	public String toString()
	{

		return mDescription;

	}


}
