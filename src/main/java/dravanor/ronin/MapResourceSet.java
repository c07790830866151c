/*
 * Queues one card image for each of eleven castle names, for loading as a resource set.
 */
package dravanor.ronin;

import dravanor.util.ResourceSet;

/**
 *  Contains all images for the map.
 */
public class MapResourceSet extends ResourceSet
    {
    /**
     * Equals the number of AddCard calls in the constructor.
     */
    private static final int CASTLE_COUNT = 11;

    public MapResourceSet()
        {
        AddCard("Daituko");
        AddCard("Hiro");
        AddCard("Kokushi");
        AddCard("Mibu");
        AddCard("Nakagawa");

        AddCard("Ryu");
        AddCard("Sasagacha");
        AddCard("Sosumi");
        AddCard("Toyotaya");
        AddCard("Watanabe");

        AddCard("Yamaguchi");
        }

	/**
	 * Builds the path Cards/<name>.jpg; Hiro becomes Cards/Hiro.jpg.
	 */
	private void AddCard(String strBareName)
		{
		AddImage(new StringBuffer("Cards/").append(strBareName).append(".jpg").toString());
		}
    }
