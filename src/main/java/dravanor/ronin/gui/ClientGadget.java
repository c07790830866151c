/*
 * Builds the main game screen as one Collage. CreateRects first derives the title, info, nav, chat
 * and view rectangles from the screen size; marble border pieces, eight roll-over scroll edges,
 * the info panel, nav bar, chat and a paged view are then laid out from them. Pages go through
 * AddPage, which pads pages smaller than the view and wraps any page whose size differs from the
 * view in a SpyGlass. mCurrentSpyGlass tracks the current page's spyglass; each Paint or Update
 * first scrolls it while the mouse rests on a border edge.
 */
package dravanor.ronin.gui;

import dravanor.gawk.BorderScheme;
import dravanor.gawk.Collage;
import dravanor.gawk.DirtyRectList;
import dravanor.gawk.Gadget;
import dravanor.gawk.GuiEvent;
import dravanor.gawk.GuiFont;
import dravanor.gawk.ImageGadget;
import dravanor.gawk.PagedGadget;
import dravanor.gawk.RollOverGadget;
import dravanor.gawk.RollOverGroup;
import dravanor.gawk.SpyGlass;
import dravanor.gawk.SubImageGadget;
import dravanor.gawk.Wallpaper;
import dravanor.gawk.Wallpaper2;
import dravanor.gawk.WallpaperScheme;
import dravanor.ronin.Client;
import dravanor.ronin.HelpProvider;
import dravanor.ronin.castle.Castle;
import dravanor.util.ExceptionManager;
import dravanor.util.ResourceManager;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.net.MalformedURLException;

public class ClientGadget extends Collage
{
    private NavBar mNavBar;
    private ChatGadget mChatGadget;
    private MapGadget mMapGadget;
    private PagedGadget mPagedGadget;
    private TroopsGadget mTroopsGadget;
    private BalanceSheet mBalanceSheet;
    private Collage mInfoCollage, mDefaultInfo;
    /**
     * Scroll target for CheckScroll, refreshed by UpdateCurrentSpyGlass. It is null when the
     * current page has nothing to scroll, which turns edge scrolling off.
     */
    private SpyGlass mCurrentSpyGlass;
    /**
     * The N, S, E and W edges span the view's sides, and the corner gadgets sit at the view's
     * corners; CheckScroll polls each one's mouse state.
     */
    private RollOverGadget mScrollN, mScrollS, mScrollE, mScrollW,
                mScrollNE, mScrollNW, mScrollSE, mScrollSW;
    /**
     * Copies of mViewRect's size; every page held by mPagedGadget is made exactly this size,
     * directly or through a SpyGlass.
     */
    private int miPagedWidth, miPagedHeight;

    private Image mPaperPane;
    private GuiFont mFont;
    private Rectangle mNavRect, mInfoRect, mTitleRect,
                    mChatRect, mViewRect;

    private WallpaperScheme mBlueScheme = new BlueWallpaperScheme();
    private WallpaperScheme mUmberScheme = new UmberWallpaperScheme();
    private WallpaperScheme mDarkUmberScheme = new DarkUmberWallpaperScheme();
    private WallpaperScheme mLightUmberScheme = new LightUmberWallpaperScheme();
    private BorderScheme mMarbleBorderScheme = new MarbleBorderScheme();
    private BorderScheme mScrollerBorderScheme = new ScrollerBorderScheme();

    private Image mKanjiImage;

    private static final String PAPER_PANE_NAME = "Ui/Wallpaper/paperpane.jpg";
    private static final String KANJI_IMAGE_NAME = "Ui/Wallpaper/umberdecor.gif";

    /**
     * Pixel sizes of the fixed layout bands; CreateRects and AddBorders both rely on them, so
     * changing one moves every rectangle and border piece.
     */
    private static final int TITLE_HEIGHT = 60;
    private static final int CHAT_HEIGHT = 67;
    private static final int NAV_WIDTH = 58;
    private static final int INFO_WIDTH = 208;
    private static final int TOP_BORDER = 10;
    private static final int LEFT_BORDER = 10;
    private static final boolean USE_SCROLL_BORDERS = true;
    /**
     * Minimum time, in GetGuiCanvas().GetTime() units, the mouse must stay on a scroll edge before
     * the view starts moving.
     */
    private static final int SCROLL_DELAY = 250;

    public ClientGadget(int max_x, int max_y, Client client)
    {
        super(0, 0, max_x, max_y, 0);

        // Must run first: AddBorders and every gadget below read mViewRect, mInfoRect, mTitleRect,
        // mNavRect or mChatRect.
        CreateRects(max_x, max_y, TOP_BORDER, LEFT_BORDER, NAV_WIDTH, CHAT_HEIGHT, INFO_WIDTH, TITLE_HEIGHT);

        try
        {
            // load stuff
            // The balance sheet below is given mPaperPane, so this load has to happen before it is
            // built.
            LoadPaper();
            mFont = RoninFont.GetNormal();
            mKanjiImage = ResourceManager.GetRM().GetImage(KANJI_IMAGE_NAME, true);

            // Border pieces are added before the panels; AddBorders reads mViewRect and
            // mTitleRect, so it needs CreateRects done.
            AddBorders();

            // add info gadget
            mInfoCollage = new Collage(mInfoRect.x, mInfoRect.y,
                    mInfoRect.width, mInfoRect.height, 0);
            // add default info
            mDefaultInfo = new Collage(0, 0, 0);
            mDefaultInfo.AddGadget(new Wallpaper2(0, 0, mInfoRect.width, mInfoRect.height, -3, mUmberScheme));
            // Centres the kanji horizontally with a shift by one and puts its bottom TOP_BORDER
            // above the panel's bottom; with a 208-wide panel and a 100-wide image, x = (208 -
            // 100) >> 1 = 54.
            mDefaultInfo.AddGadget(new ImageGadget(mKanjiImage, (mInfoRect.width - mKanjiImage.getWidth(null)) >> 1,
                        mInfoRect.height - mKanjiImage.getHeight(null) - TOP_BORDER, -2));
            mInfoCollage.AddGadget(mDefaultInfo);

            AddGadget(mInfoCollage);

            // add chat, nav, map, troops, and paper
            mNavBar = new NavBar(mNavRect.x, mNavRect.y,
                    mNavRect.width, mNavRect.height, 0,
                    mBlueScheme, client);
            mChatGadget = new ChatGadget(mChatRect.x, mChatRect.y,
                    mChatRect.width, 0, client, mLightUmberScheme, mDarkUmberScheme, max_y);
            miPagedWidth = mViewRect.width;
            miPagedHeight = mViewRect.height;
            mPagedGadget = new PagedGadget(mViewRect.x, mViewRect.y, 
                                mViewRect.width, mViewRect.height, 0);
            mMapGadget = new MapGadget(0, 0, 
                        miPagedWidth, miPagedHeight,
                        0, mFont, client, this);
            // Each page is its own tag, so SetCurrentGadgetByTag and HandleEvent can reach it
            // through any SpyGlass or padding wrapper that copies the tag.
            mMapGadget.SetTag(mMapGadget);
            mTroopsGadget = new TroopsGadget(0, 0,
                        miPagedWidth, miPagedHeight,
                        0, mFont, client, this);
            mTroopsGadget.SetTag(mTroopsGadget);

            mBalanceSheet = new BalanceSheet(0, 0,
                        miPagedWidth, miPagedHeight,
                        0, mPaperPane, client.GetLocalPlayer(), mFont, this, client);
            mBalanceSheet.SetTag(mBalanceSheet);
            // Exactly one of map or troops becomes the current page: the map in a net game, the
            // troops page otherwise; the balance sheet never starts current.
            AddPage(mMapGadget, client.IsNetGame());
            AddPage(mTroopsGadget, !client.IsNetGame());
            AddPage(mBalanceSheet, false);

            AddGadget(mNavBar);
            AddGadget(mChatGadget);
            AddGadget(mPagedGadget);

            // add wallpaper with title
            AddGadget(new Wallpaper2(mTitleRect.x, mTitleRect.y, 
                mTitleRect.width, mTitleRect.height, 0, mBlueScheme));
        }
        catch (MalformedURLException ex)
        {
            // A failed load skips the rest of the try block, so later gadgets and fields stay
            // unset, yet construction still goes on to register listener types.
            ExceptionManager.HandleException(ex);
        }

        AddListenerTypes(4096);
    }

    public void HandleEvent(GuiEvent event)
    {
        // For an action key press with code 1008, asks the current page for help. A page wrapped
        // in a SpyGlass or padding Collage is not the HelpProvider itself.
        if (event.IsActionKeyPress() && event.miKey == 1008)
        {
            // find help for this thing
            Gadget current = mPagedGadget.GetCurrentGadget();
            if (current instanceof HelpProvider)
                ((HelpProvider)current).Help();
            else
            {
                // Falls back to the tag, which AddPage and PadPage carry over from the original
                // page, so wrapped pages still reach their own Help.
                Object tag = current.GetTag();
                if (tag instanceof HelpProvider)
                    ((HelpProvider)tag).Help();
            }
        }
    }

    public Image GetKanjiImage()
    {
        return mKanjiImage;
    }

    /**
     * Swaps the whole info panel for one gadget; ResetInfo puts the default kanji panel back the
     * same way.
     */
    public void SetInfo(Gadget gadget)
    {
        mInfoCollage.RemoveAll();
        mInfoCollage.AddGadget(gadget);
    }

    public void ResetInfo()
    {
        SetInfo(mDefaultInfo);
    }

    public Rectangle GetNavRect()
    {
        return mNavRect;
    }

    public Rectangle GetInfoRect()
    {
        return mInfoRect;
    }

    public Rectangle GetTitleRect()
    {
        return mTitleRect;
    }

    public Rectangle GetChatRect()
    {
        return mChatRect;
    }

    public Rectangle GetViewRect()
    {
        return mViewRect;
    }

    public WallpaperScheme GetBlueScheme()
    {
        return mBlueScheme;
    }

    public WallpaperScheme GetUmberScheme()
    {
        return mUmberScheme;
    }

    public WallpaperScheme GetDarkUmberScheme()
    {
        return mDarkUmberScheme;
    }

    public WallpaperScheme GetLightUmberScheme()
    {
        return mLightUmberScheme;
    }

    public BorderScheme GetMarbleBorderScheme()
    {
        return mMarbleBorderScheme;
    }

    private void LoadPaper() throws MalformedURLException
    {
        mPaperPane = ResourceManager.GetRM().GetImage(PAPER_PANE_NAME, true);
    }

    private void AddBorders() throws MalformedURLException
    {
        // Border thickness comes from the marble images: height from the N piece, width from the E
        // piece, and every position below is built from those two values and the layout constants.
        int max_x = GetWidth();
        int max_y = GetHeight();
        int height = mMarbleBorderScheme.GetN().getHeight(null);
        int width = mMarbleBorderScheme.GetE().getWidth(null);

        // With an 800x600 screen and 10-pixel pieces: real_width = 800 - 58 - 20 = 722, real_top =
        // 70, real_bottom = 600 - 67 - 20 = 513, real_left = 218.
        int real_width = max_x - NAV_WIDTH - width - width;

        int real_top = TITLE_HEIGHT + height;
        int real_bottom = max_y - CHAT_HEIGHT - height - height;
        int real_left = INFO_WIDTH + width;

        // top corners
        AddGadget(new SubImageGadget(mMarbleBorderScheme.GetNW(), 0, 0, 0));
        AddGadget(new SubImageGadget(mMarbleBorderScheme.GetNE(), max_x - width, 0, 0));

        // bottom corners
        AddGadget(new SubImageGadget(mMarbleBorderScheme.GetSE(), max_x - width, max_y - height, 0));
        AddGadget(new SubImageGadget(mMarbleBorderScheme.GetSW(), 0, max_y - height, 0));

        // title and chat corner
        AddGadget(new SubImageGadget(mMarbleBorderScheme.GetTW(), 0, real_top, 0));
        AddGadget(new SubImageGadget(mMarbleBorderScheme.GetTS(), real_left, max_y - height, 0));
        AddGadget(new SubImageGadget(mMarbleBorderScheme.GetTE(), max_x - width, real_bottom, 0));

        // top left border
        AddGadget(new Wallpaper(mMarbleBorderScheme.GetN(), width, 0, INFO_WIDTH, height, 1));
        // top right border
        AddGadget(new Wallpaper(mMarbleBorderScheme.GetN(), real_width + width, 0, NAV_WIDTH, height, 1));
        // left top border
        AddGadget(new Wallpaper(mMarbleBorderScheme.GetE(), 0, height, width, TITLE_HEIGHT, 1));
        // left bottom border
        AddGadget(new Wallpaper(mMarbleBorderScheme.GetE(), 0, height + height + TITLE_HEIGHT,
                width, max_y - TITLE_HEIGHT - height - height - height, 1));
        // bottom left border
        AddGadget(new Wallpaper(mMarbleBorderScheme.GetN(), width, max_y - height,
                INFO_WIDTH, height, 1));
        // bottom right border
        AddGadget(new Wallpaper(mMarbleBorderScheme.GetN(), INFO_WIDTH + width + width, max_y - height,
                max_x - INFO_WIDTH - width - width - width, height, 1));
        // right top border
        AddGadget(new Wallpaper(mMarbleBorderScheme.GetE(), max_x - width, height, width,
                max_y - CHAT_HEIGHT - height - height - height, 1));
        // right bottom border
        AddGadget(new Wallpaper(mMarbleBorderScheme.GetE(), max_x - width, max_y - CHAT_HEIGHT - height,
                width, CHAT_HEIGHT, 1));
        // divider between info and chat
        AddGadget(new Wallpaper(mMarbleBorderScheme.GetE(), INFO_WIDTH + width, max_y - CHAT_HEIGHT - height,
                width, CHAT_HEIGHT, 1));
        // divider between title and info
        AddGadget(new Wallpaper(mMarbleBorderScheme.GetN(), width, TITLE_HEIGHT + height,
                INFO_WIDTH, height, 1));
        // divider between nav and chat
        AddGadget(new Wallpaper(mMarbleBorderScheme.GetN(), max_x - NAV_WIDTH - width, real_bottom, 
                NAV_WIDTH, height, 1));

        // All eight scroll edges share one RollOverGroup; each pairs a marble image with a
        // scroller-scheme image drawn in the same place.
        RollOverGroup group = new RollOverGroup();

        // add in the roll over gadgets
        // corners
        mScrollNW = new RollOverGadget(new SubImageGadget(mMarbleBorderScheme.GetTN(), 0, 0, 0),
                                        new SubImageGadget(mScrollerBorderScheme.GetNW(), 0, 0, 0),
                                        null, real_left, 0, 0, group);
        mScrollNE = new RollOverGadget(new SubImageGadget(mMarbleBorderScheme.GetTN(), 0, 0, 0),
                                        new SubImageGadget(mScrollerBorderScheme.GetNE(), 0, 0, 0),
                                        null, real_width, 0, 0, group);
        mScrollSW = new RollOverGadget(new SubImageGadget(mMarbleBorderScheme.GetTW(), 0, 0, 0),
                                        new SubImageGadget(mScrollerBorderScheme.GetSW(), 0, 0, 0),
                                        null, real_left, real_bottom, 0, group);
        mScrollSE = new RollOverGadget(new SubImageGadget(mMarbleBorderScheme.GetTS(), 0, 0, 0),
                                        new SubImageGadget(mScrollerBorderScheme.GetSE(), 0, 0, 0),
                                        null, real_width, real_bottom, 0, group);
        // north and south
        mScrollN = new RollOverGadget(new Wallpaper(mMarbleBorderScheme.GetN(), 0, 0, mViewRect.width, height, 0),
                                        new Wallpaper(mScrollerBorderScheme.GetN(), 0, 0, mViewRect.width, height, 0),
                                        null, real_left + width, 0, 1, group);
        mScrollS = new RollOverGadget(new Wallpaper(mMarbleBorderScheme.GetS(), 0, 0, mViewRect.width, height, 0),
                                        new Wallpaper(mScrollerBorderScheme.GetS(), 0, 0, mViewRect.width, height, 0),
                                        null, real_left + width, real_bottom, 1, group);
        // east and west
        mScrollE = new RollOverGadget(new Wallpaper(mMarbleBorderScheme.GetE(), 0, 0, width, mViewRect.height, 0),
                                        new Wallpaper(mScrollerBorderScheme.GetE(), 0, 0, width, mViewRect.height, 0),
                                        null, real_width, height, 1, group);

        // The west edge crosses the divider under the title, so its marble face is a composite:
        // wall above and below, with a TE junction piece at the title's height.
        Collage w_collage = new Collage(0, 0, width, mViewRect.height, 0);
        w_collage.AddGadget(new Wallpaper(mMarbleBorderScheme.GetW(), 0, 0, width, mTitleRect.height, 0));
        w_collage.AddGadget(new Wallpaper(mMarbleBorderScheme.GetW(), 0, mTitleRect.height + height,
                    width, mViewRect.height - mTitleRect.height - height, 0));
        w_collage.AddGadget(new SubImageGadget(mMarbleBorderScheme.GetTE(), 0, mTitleRect.height, 0));
        mScrollW = new RollOverGadget(w_collage, 
                        new Wallpaper(mScrollerBorderScheme.GetW(), 0, 0, width, mViewRect.height, 0), null, 
                        mViewRect.x - width, mViewRect.y, 1, group);

        // add in the gadgets
        AddGadget(mScrollN);
        AddGadget(mScrollS);
        AddGadget(mScrollE);
        AddGadget(mScrollW);
        AddGadget(mScrollNE);
        AddGadget(mScrollNW);
        AddGadget(mScrollSE);
        AddGadget(mScrollSW);
    }

    public void Paint(Graphics g, Rectangle rect, DirtyRectList list)
    {
        // Scrolling runs before the children draw, so a spyglass move shows up in the same pass.
        CheckScroll();
        super.Paint(g, rect, list);
    }

    public void Update(Graphics g, Rectangle rect, DirtyRectList list)
    {
        CheckScroll();
        super.Update(g, rect, list);
    }

    private void CheckScroll()
    {
        // Only the first edge found with the mouse in acts, in the order N, S, W, E, NW, SW, NE,
        // SE; each Paint or Update after the delay moves the view one step again.
        long cur_time = GetGuiCanvas().GetTime();
        if (mCurrentSpyGlass != null)
        {
            if (mScrollN.IsMouseIn())
            {
                if (cur_time - mScrollN.GetMouseEnterTime() > SCROLL_DELAY)
                    mCurrentSpyGlass.MoveUp();
            }
            else if (mScrollS.IsMouseIn())
            {
                if (cur_time - mScrollS.GetMouseEnterTime() > SCROLL_DELAY)
                    mCurrentSpyGlass.MoveDown();
            }
            else if (mScrollW.IsMouseIn())
            {
                if (cur_time - mScrollW.GetMouseEnterTime() > SCROLL_DELAY)
                    mCurrentSpyGlass.MoveLeft();
            }
            else if (mScrollE.IsMouseIn())
            {
                if (cur_time - mScrollE.GetMouseEnterTime() > SCROLL_DELAY)
                    mCurrentSpyGlass.MoveRight();
            }
            else if (mScrollNW.IsMouseIn())
            {
                // Corners move along both axes in one call, for diagonal scrolling.
                if (cur_time - mScrollNW.GetMouseEnterTime() > SCROLL_DELAY)
                {
                    mCurrentSpyGlass.MoveUp();
                    mCurrentSpyGlass.MoveLeft();
                }
            }
            else if (mScrollSW.IsMouseIn())
            {
                if (cur_time - mScrollSW.GetMouseEnterTime() > SCROLL_DELAY)
                {
                    mCurrentSpyGlass.MoveDown();
                    mCurrentSpyGlass.MoveLeft();
                }
            }
            else if (mScrollNE.IsMouseIn())
            {
                if (cur_time - mScrollNE.GetMouseEnterTime() > SCROLL_DELAY)
                {
                    mCurrentSpyGlass.MoveUp();
                    mCurrentSpyGlass.MoveRight();
                }
            }
            else if (mScrollSE.IsMouseIn())
            {
                if (cur_time - mScrollSE.GetMouseEnterTime() > SCROLL_DELAY)
                {
                    mCurrentSpyGlass.MoveDown();
                    mCurrentSpyGlass.MoveRight();
                }
            }
        }
    }

    private void CreateRects(
        int screen_max_x, int screen_max_y, int top_border,
        int left_border, int nav_width, int chat_height,
        int info_width, int title_height)
    {
        // For 800x600: nav is (732, 10, 58, 503); info is (10, 80, 208, 510); title is (10, 10,
        // 208, 60); chat is (228, 523, 562, 67); view is (228, 10, 494, 503). The nav and view
        // heights are equal and so are their tops, so the two line up.
        mNavRect = new Rectangle(screen_max_x - nav_width - left_border, // x
                            top_border, // y
                            nav_width, // width
                            screen_max_y - chat_height - top_border * 3); // height

        mInfoRect = new Rectangle(left_border, // x
                            title_height + top_border * 2, // y
                            info_width, // width
                            screen_max_y - title_height - top_border * 3); // height

        mTitleRect = new Rectangle(left_border,
                            top_border,
                            info_width, 
                            title_height);

        mChatRect = new Rectangle(info_width + 2 * left_border, // x
                            screen_max_y - chat_height - top_border, // y
                            screen_max_x - info_width - 3 * left_border, // width
                            chat_height); // height

        // The view width takes out the nav, the info and four borders: 800 - 58 - 208 - 40 = 494.
        mViewRect = new Rectangle(info_width + 2 * left_border, // x
                            top_border, // y
                            screen_max_x - nav_width - info_width - 4 * left_border, //width
                            screen_max_y - chat_height - top_border * 3); // height
    }

    public void Reset(Client client)
    {
        // Keeps the same page objects and re-points the balance sheet at the client's current
        // local player, so page tags and wrappers stay valid.
        mMapGadget.Reset();
        mTroopsGadget.Reset();
        mBalanceSheet.SetPlayer(client.GetLocalPlayer());
    }

    public MapGadget GetMapGadget()
    {
        return mMapGadget;
    }

    public PagedGadget GetPagedGadget()
    {
        return mPagedGadget;
    }

    public TroopsGadget GetTroopsGadget()
    {
        return mTroopsGadget;
    }

    public ChatGadget GetChatGadget()
    {
        return mChatGadget;
    }

    public GuiFont GetFont()
    {
        return mFont;
    }

    private void UpdateCurrentSpyGlass()
    {
        // Must follow every change of current page; otherwise CheckScroll keeps scrolling the old
        // page's spyglass. A BattleGadget supplies its own inner spyglass.
        Gadget current_gadget = mPagedGadget.GetCurrentGadget();
        if (current_gadget instanceof SpyGlass)
        {
            mCurrentSpyGlass = (SpyGlass)current_gadget;
        }
        else if (current_gadget instanceof BattleGadget)
        {
            mCurrentSpyGlass = ((BattleGadget)current_gadget).GetSpyGlass();
        }
        else
        {
            mCurrentSpyGlass = null;
        }
    }

    public void ShowTroops()
    {
        mPagedGadget.SetCurrentGadgetByTag(mTroopsGadget);
        UpdateCurrentSpyGlass();
    }

    public void ShowMap()
    {
        mPagedGadget.SetCurrentGadgetByTag(mMapGadget);
        UpdateCurrentSpyGlass();
    }

    public void ShowBalanceSheet()
    {
        mPagedGadget.SetCurrentGadgetByTag(mBalanceSheet);
        UpdateCurrentSpyGlass();
    }

    public void ShowCastle(Castle castle)
    {
        mPagedGadget.SetCurrentGadgetByTag(castle);
        UpdateCurrentSpyGlass();
    }

    public void RemoveCastle(Castle castle)
    {
        mPagedGadget.RemoveGadgetByTag(castle);
        // When the removed page was the current one, nothing is shown, so the map becomes current
        // again.
        if (mPagedGadget.GetCurrentGadget() == null)
            ShowMap();
    }
        
    public void RemovePage(Gadget page)
    {
        // Removes by the page's tag, which also matches a SpyGlass or padding Collage wrapping it.
        mPagedGadget.RemoveGadgetByTag(page.GetTag());
        if (mPagedGadget.GetCurrentGadget() == null)
            ShowMap();
    }

    private Gadget PadPage(Gadget gadget)
    {
        // A page at least as large as the view on both axes is returned unchanged. Otherwise it is
        // centred on umber wallpaper grown to at least the view size: a 300x600 page in a 494x503
        // view gets a 494x600 collage and sits at ((494 - 300) >> 1, 0) = (97, 0).
        int margin_x = gadget.GetWidth() - miPagedWidth;
        int margin_y = gadget.GetHeight() - miPagedHeight;

        if (margin_x >= 0 && margin_y >= 0)
            return gadget;
        else
        {
            int max_x, max_y;
            max_x = Math.max(gadget.GetWidth(), miPagedWidth);
            max_y = Math.max(gadget.GetHeight(), miPagedHeight);
            Collage collage = new Collage(0, 0, max_x, max_y, 0);
            // The wrapper takes the page's tag so tag lookups still find it.
            collage.SetTag(gadget.GetTag());
            collage.AddGadget(new Wallpaper2(0, 0, max_x, max_y, 0, mUmberScheme));
            collage.SetBorder(true, false);

            gadget.SetPosition((max_x - gadget.GetWidth()) >> 1,
                    (max_y - gadget.GetHeight()) >> 1);
            gadget.SetZOrder(1);

            collage.AddGadget(gadget);

            return collage;
        }
    }

    public void AddPage(Gadget gadget, boolean make_current_gadget)
    {
        // Puts the page at the paged view's origin; PadPage may move it again inside its padding.
        gadget.SetPosition(0, 0);

        gadget = PadPage(gadget);

        // Only a page exactly the view's size is added directly; anything larger on either axis,
        // such as the 494x600 padded page, is viewed through a scrolling SpyGlass.
        if (gadget.GetWidth() == miPagedWidth && gadget.GetHeight() == miPagedHeight)
        {
            mPagedGadget.AddGadget(gadget);
            if (make_current_gadget)
                mPagedGadget.SetCurrentGadget(gadget);
        }
        else
        {
            SpyGlass spy_glass = new SpyGlass(0, 0, miPagedWidth, miPagedHeight, 0, gadget, 0, 0);
            spy_glass.SetTag(gadget.GetTag());
            // Gives the spyglass a delta of 32 on each axis.
            spy_glass.SetDelta(32, 32);
            mPagedGadget.AddGadget(spy_glass);
            if (make_current_gadget)
                mPagedGadget.SetCurrentGadget(spy_glass);
        }

        if (make_current_gadget)
            UpdateCurrentSpyGlass();
    }

    public void AddBattle(Castle castle)
    {
        // The castle builds its battle gadget at the paged view's size before it is added as a
        // page; the battle page never becomes current here.
        castle.InitBattleGadget(GetPagedGadget().GetWidth(),
                                GetPagedGadget().GetHeight(), mFont);
        AddPage(castle.GetBattleGadget(), false);
    }
}
