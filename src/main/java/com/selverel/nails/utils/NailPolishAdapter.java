/*
 * Loads nail polish colors and patterns from two newline-separated text assets into parallel
 * arrays, storing colors first and patterns after them, and shows them to lists in a display order
 * where patterns come first. itemIDMod turns a display position into a storage index and
 * itemIDFromMod turns it back; getCompany, getName, getColor, getPic(int) and getPatternID take
 * display positions, while getColor2, getPic(int, boolean) and getPic32 take storage indices. The
 * constructor pushes every pattern bitmap and every color into native code. A click refreshes the
 * native slot of a chosen color and reports the pick to a Delegate. One shared instance is kept in
 * mSelf.
 */
package com.selverel.nails.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.selverel.libs.nativelink.JNIHelper;
import com.selverel.nails.NailsJNI;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class NailPolishAdapter implements ListAdapter,AdapterView.OnItemClickListener
    {
    public final String TAG = "NailPolishAdapter";
    /**
     * Set by the first constructor call or by setup; later constructions leave it pointing at the
     * first instance.
     */
    public static NailPolishAdapter mSelf = null;

    public int count;
    /**
     * Parallel to names, companies and files, all of length count; entries hold opaque ARGB for
     * colors and a tagged pattern index for patterns.
     */
    public int[] colors;
    public String[] names;
    public String[] companies;
    public String[] files;
    public int numberOfColors,numberOfPatterns;

    Context mContext;
    public static boolean mPaid = false;

    public Delegate delegate = null;
    
    public void setPaid(boolean paid)
        {
        // Observers are notified only when the flag really changes, so setting the same value
        // twice fires nothing.
        if( mPaid != paid )
            {
            mPaid = paid;
            for( int i=0; i<observers.size(); i++ )
                {
                DataSetObserver obs = observers.get(i);
                obs.onChanged();
                }
            }
        }
    public boolean getPaid()
        {
        return mPaid;
        }
    
    public static NailPolishAdapter getShared()
        {
        return mSelf;
        }
    
    /**
     * Creates the shared instance only once; later calls just swap in the application context of
     * the given one.
     */
    public static void setup(Context ctx)
        {
        if( mSelf == null ) 
            mSelf = new NailPolishAdapter(ctx);
        
        mSelf.mContext = ctx.getApplicationContext();
        }
    
    public NailPolishAdapter(Context context)
        {
        mContext = context.getApplicationContext();
        if( mSelf == null ) 
            mSelf = this;
        String colors = JNIHelper.shared().loadString("colors/colorText.txt",false);
        String patterns = JNIHelper.shared().loadString("patterns/info.txt",false);
        
        String[] sp_colors = colors.split("\n");
        String[] sp_patterns = patterns.split("\n");
        numberOfColors = sp_colors.length;
        numberOfPatterns = sp_patterns.length;
        // Any trailing blank line in an asset still counts as an entry here, and its parse fails
        // in insert or insertPattern.
        count = numberOfColors+numberOfPatterns;
        this.colors = new int[count];
        this.names  = new String[count];
        this.companies  = new String[count];
        this.files = new String[count];
        
        // The index carries over between the two loops, so patterns fill storage slots
        // numberOfColors through count - 1.
        int i=0;
        for( ; i<numberOfColors; i++ ) 
            {
            String[] info = sp_colors[i].split(",");
            insert(info,i);
            }
        for( ; i<count; i++ ) 
            {
            String[] info = sp_patterns[i-numberOfColors].split(",");
            insertPattern(info,i);
            }
        // Must run after both loops, since it reads files and colors filled by insert and
        // insertPattern.
        loadPatternsToJNI();
        initColorTable();
        }
    
    public NailPolishAdapter(Context context, AbsListView list)
        {
        }
    
    public void loadPatternsToJNI()
        {
        int count = files.length;
        // Walks only the pattern slots; with 3 colors and 2 patterns, storage 3 and 4 load as
        // native patterns 1 and 2.
        for( int i=numberOfColors; i<count; i++ )
            {
            NailsJNI.loadPattern(getPic32(i),i+1-numberOfColors);
            Log.d(TAG,"load pattern: "+(i+1)); 
            }
        Log.d(TAG,"load done");
        }
    public int itemIDMod( int pos )
        {
        // With 3 colors and 2 patterns, display 0 and 1 map to storage 3 and 4 (the patterns) and
        // display 2 to 4 map to storage 0 to 2.
        return pos < numberOfPatterns ? pos+numberOfColors : pos-numberOfPatterns;
        }
    public int firstColor()
        {
        // The display position of the first color, since all patterns are listed before it.
        return numberOfPatterns;
        }   
    /**
     * Inverse of itemIDMod: with 3 colors and 2 patterns, storage 3 gives display 0 and storage 0
     * gives display 2.
     */
    public int itemIDFromMod( int pos )
        {
        if( pos >= numberOfColors )
            return pos-numberOfColors;
        else
            return pos+numberOfPatterns;
        }
    /**
     * Returns 0 for a color and the 1-based pattern index otherwise; with 3 colors, display 1
     * gives storage 4 and pattern 2.
     */
    public int getPatternID( int position )
        {
        int ret = 0;
        position = itemIDMod(position);
        if( position >= numberOfColors )
            ret = position - numberOfColors + 1;
        return ret;
        }
    
    /**
     * Reads to end of stream; an IOException is swallowed and whatever bytes arrived so far are
     * decoded with the platform default charset.
     */
    String readStream( InputStream is )
        {
        ByteArrayOutputStream bo = new ByteArrayOutputStream(); 
        byte[] buffer = new byte[1024];
        try{
        int done = 0;
        do{
            done = is.read(buffer);
            if( done > 0 )
                bo.write(buffer, 0, done);
            } while( done != -1 );
        bo.close();
        is.close();
        } catch( IOException e ){}

        return bo.toString();
        }
    public int number( String number )
        {
        // Every non-digit, including a minus sign, is dropped, so " 12" gives 12 and "-5" gives 5;
        // a field with no digits throws NumberFormatException.
        number =  number.replaceAll("[^0-9]", "");
        int element = Integer.parseInt(number);
        return element;
        }
    public void insert( String[] info, int i )
        {
        // Each channel is masked to 0..255, so 300 becomes 44 instead of spilling into the next
        // channel.
        int r = number(info[0])&0xff;
        int g = number(info[1])&0xff;
        int b = number(info[2])&0xff;
        String n = info[3];
        
        int a = 0xff;
        
        this.colors[i] = (a << 24) | (r << 16) | (g << 8) | (b << 0);
        // A line like "Brand - Shade" gives company "Brand" and name "Shade"; without a hyphen
        // both get the whole text.
        this.companies[i] = n.replaceAll("\\s*\\-.*$", "");
        this.names[i] = n.replaceAll("^[^\\-]*\\-\\s*", "");
        // Color images are numbered from 1 by storage index.
        this.files[i] = "colors/color"+(i+1)+".png";
        }
    public void insertPattern( String[] info, int i )
        {
        String n = info[1];
        // patterns store their 1-based pattern index in place of a color
        this.colors[i] = (0xff << 24) | (i-numberOfColors+1);
        this.companies[i] = n.replaceAll("\\s*\\-.*$", "");
        this.names[i] = n.replaceAll("^[^\\-]*\\-\\s*", "");
        // The first field is the image file name, the second the display text.
        this.files[i] = "patterns/"+info[0]+".png";
        }

    public void regListView( AbsListView listView )
        {
        listView.setOnItemClickListener(this);
        }
    public void regListView( ListView listView )
        {
        listView.setOnItemClickListener(this);
        }
    @Override
    public int getCount( )
        {
        return count;
        }
    public Bitmap getPic32( int position )
        {
        // Unshrunk, so native code gets the full-size image in 32-bit form.
        Bitmap bmp = getPic(position,false);
        return toBit32(bmp);
        }
    public Bitmap toBit32( Bitmap bmp )
        {
        // A null input, such as a missing asset, gives null rather than throwing.
        Bitmap b32 = bmp==null?null:
            Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
        if( b32 != null )
            {
            Canvas c = new Canvas(b32);
            c.drawBitmap(bmp,0,0,null);
            }
        return b32;
        }
    public Bitmap getPic( String file, boolean shrink )
        { 
        AssetManager am = mContext.getAssets();
        Bitmap bmp = null;
        try {
            InputStream is = am.open(file);
         BitmapFactory.Options opt = new BitmapFactory.Options();
         // Turns off density scaling so pixel sizes match the asset file.
         opt.inScaled = false;
            bmp = BitmapFactory.decodeStream(is,null,opt);
            is.close();
        } catch (IOException e) {
        }
        
        // Shrinking always forces 48 by 48 pixels, ignoring the aspect ratio.
        if( bmp != null && shrink )
            bmp = Bitmap.createScaledBitmap(bmp, 48, 48, true);
        
        return bmp;
        }
    public Bitmap getPic( String file )
        { 
        return getPic(file,true);
        }
    public Bitmap getPic(  int position )
        {
        // This overload maps a display position and shrinks; the two-argument one takes a storage
        // index directly.
        position = itemIDMod(position);
        String file = files[position];
        return getPic(file);
        }
    public Bitmap getPic(  int position, boolean shrink )
        {
        String file = files[position];
        return getPic(file,shrink);
        }
    public String getCompany( int i )
        {
        return companies[itemIDMod(i)];
        }
    public String getName( int i )
        {
        return names[itemIDMod(i)];
        }
    public int getColor( int i )
        {
        return colors[itemIDMod(i)];
        }
    /**
     * Takes a storage index, unlike getColor.
     */
    public int getColor2( int i )
        {
        return colors[i];
        }
    @Override
    public Object getItem( int position )
        {
        return null;
        }
    @Override
    public long getItemId( int position )
        {
        return 0;
        }

    ArrayList<DataSetObserver> observers = new ArrayList<DataSetObserver>();
    public int observerCount = 0;
    @Override
    public void registerDataSetObserver( DataSetObserver observer )
        {
        observers.add(observer);
        // Counts every add, including duplicates, while remove drops only one matching entry.
        observerCount++;
        Log.d(TAG, "observers++ "+observerCount);
        }
    @Override
    public void unregisterDataSetObserver( DataSetObserver observer )
        {
        observers.remove(observer);
        observerCount--;
        Log.d(TAG, "observers-- "+observerCount);
        }

    @Override
    public boolean areAllItemsEnabled( )
        {
       return true;
        }
    public boolean canUse(int position)
        {
        return true;
        }
    @Override
    public boolean isEnabled( int position )
        {
       return true;
        }
    @Override
    public View getView( int position, View convertView, ViewGroup parent )
        {
        return null;
        }
    @Override
    public int getItemViewType( int position )
        {
        return 0;
        }
    public void setupRow(ViewGroup row, int position)
        {
        }
    @Override
    public int getViewTypeCount( )
        {
        return 1;
        }

    @Override
    public boolean hasStableIds( )
        {
        return false;
        }

    @Override
    public boolean isEmpty( )
        {
        return false;
        }
    public int swapRGB( int c )
        {
        // Swaps the red and blue bytes and drops alpha: 0xffff0000 gives 0x0000ff.
        int r = c&0xff;
        int g = c&0xff00;
        int b = c&0xff0000;
        r<<=16;
        b>>=16;
        return r|g|b;
        }
    public void initColorTable()
        {
        // Slot 0 is filled with pure red, so color slots start at 1.
        NailsJNI.setColorMap(swapRGB(0xffff0000),0);
        
        for( int i=0; i<this.numberOfColors; i++ ) 
            {
            // Color at storage i goes to native slot i + 1.
            NailsJNI.setColorMap(swapRGB(getColor2(i)),i+1);
            
            Log.d(TAG,"load color: "+(i)); 
            }
        }
    
    @Override
    public void onItemClick( AdapterView<?> adapterView, View arg1, int position, long id )
        {
        // With no delegate a click does nothing at all, not even the native color update.
        if( delegate != null )
            {
            if( canUse(position) )
                {
                int pattern = getPatternID(position);
                if( pattern == 0 )
                    {
                    int mainColor = getColor(position);
                    // Map slots are storage index plus one, as in initColorTable.
                    NailsJNI.setColorMap(swapRGB(mainColor),itemIDMod(position)+1);
                    }
                // The position passed on is the display position, not the storage index.
                delegate.onItemSelected(this,position,pattern);
                }
            else
                {
                delegate.onWantsPaid();
                }
            }
        }
    
    public void selectItem( int i )
        {
        // Fakes a click with no view, so delegate code must not rely on the view or the id.
        onItemClick(null,null,i,getItemId(i));
        }
    
    /**
     * Callback for a list pick: onItemSelected gets the display position and a pattern index (0
     * for a color), and onWantsPaid is called when canUse refuses a position.
     */
    public interface Delegate
        {
        void onItemSelected( NailPolishAdapter adapter, int position, int pattern );
        void onWantsPaid();
        }
    }
