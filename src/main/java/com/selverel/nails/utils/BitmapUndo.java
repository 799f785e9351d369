/*
 * Keeps a bounded stack of undo snapshots of any UndoType, newest at index 0, plus a free list of
 * evicted or undone snapshots that later saves reuse by copying pixels instead of allocating. save
 * shifts entries down and copies the current image into slot 0; undo copies slot 0 back into the
 * caller's object and moves it to the free list. setMaxUndos resizes both arrays, and a size of 0
 * switches the stack off. loadFile decodes a bitmap file under the lock.
 */
package com.selverel.nails.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.selverel.utils.Timer;

import java.io.File;
import java.io.FileInputStream;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * This class handles Undo Stuff.
 */
public class BitmapUndo {

  public static final int MAX_UNDO = 3;
  private static final String TAG  = "BitmapUndo";
  Context                    mContext;

  /**
   * getCopy makes a new snapshot, copyPixels overwrites this one from src, recycle frees it.
   */
  public static interface UndoType {
    public UndoType getCopy();
    public void copyPixels(UndoType src);
    public void recycle();
  }

  Timer        timer       = new Timer();
  boolean      isEmpty     = false;
  Timer        timer2      = new Timer();

  /**
   * Live entries sit in undos[0..count-1] and free ones in freeList[0..freeCount-1].
   */
  int          count       = 0;                    // Undo counter
  int          freeCount   = 0;

  UndoType[]   undos       = new UndoType[MAX_UNDO]; // Undo Bitmap Object
  UndoType[]   freeList    = new UndoType[MAX_UNDO]; // Store free bitmap objects.
  /**
   * Only loadFile takes this lock.
   */
  Lock         lock;


  //--------------------------------------------------------
  // function : Constructor
  //--------------------------------------------------------
  public BitmapUndo(Context ctx) {
    for (int i = 0; i < undos.length; i++)
      undos[i] = null;
    lock = new ReentrantLock();

  }

  /**
   * A value of 0 sets isEmpty, which blocks save, canUndo, clearUndo and recycle. Any other size
   * clears it and keeps the newest num entries.
   */
  public void setMaxUndos(int num) {
    if (num != 0)
      isEmpty = false;
    if (num == undos.length)
      return;
    else if (num == 0) {
      isEmpty = true;
      count = 0;
      for (int i = 0; i < undos.length; i++)
        if (undos[i] != null) {
          undos[i].recycle();
          undos[i] = null;
        }
      for (int i = 0; i < freeList.length; i++)
        if (freeList[i] != null) {
          freeList[i].recycle();
          freeList[i] = null;
        }
    } else {

      // Shrinking recycles entries at index num and above: count 3 with num 2 drops the oldest, at
      // index 2.
      UndoType[] tmpUndos = new UndoType[num];
      if (num < count) {
        for (int i = num; i < undos.length; i++)
          if (undos[i] != null) {
            undos[i].recycle();
            undos[i] = null;
          }
      }
      for (int i = 0; i < num && i < undos.length; i++)
        tmpUndos[i] = undos[i];

      undos = tmpUndos;

      // The old free list is recycled, not carried over, because a new one of size num replaces
      // it.
      for (int i = 0; i < freeList.length; i++)
        if (freeList[i] != null) {
          freeList[i].recycle();
        }

      if (count > undos.length) {
        count = undos.length;
      }
      freeList = new UndoType[num];
      freeCount = 0;
    }
  }

  public boolean canUndo() {
    return count > 0 && (!isEmpty);
  }
//--------------------------------------------------------
  private void freeBitmap(UndoType bitmap) {
    // No bounds check: count + freeCount must stay within the array size, which holds because a
    // new snapshot is only allocated when the free list is empty.
    freeList[freeCount] = bitmap;
    freeCount++;
  }

  // Function: Get previous recycled Bitmap.
  private UndoType getFreeBitmap() {

    UndoType ret = null;
    if (freeCount == 0) {
      return null;
    } else {
      freeCount--;
      ret = freeList[freeCount];
      freeList[freeCount] = null;
    }
    return ret;
  }

  // Function: copy bitmap, retrying once after a GC if memory runs out
  private UndoType copyAndRetry(UndoType bmp) {
    UndoType ret = null;
    try {
      // On OutOfMemoryError, two GC requests and a 10 ms pause precede one retry; a second failure
      // propagates out of save.
      ret = bmp.getCopy();
    } catch (OutOfMemoryError me) {
      System.gc();
      System.gc();
      // wait for 10 ms of allocation dies out..
      try {
        Thread.sleep(10);
      } catch (InterruptedException e1) {}
      ret = bmp.getCopy();
    }
    return ret;
  }

  // Function: Push Bitmap into Undo stack
  public void save(UndoType bmp) {

    if (!isEmpty) {
      timer.start();

      // When the stack is full, move the oldest entry to the free list for reuse.
      if (count == undos.length) {
        // With 3 slots full, the oldest at index 2 goes to the free list, entries 0..1 shift to
        // 1..2, and that freed object then takes the new snapshot at 0.
        freeBitmap(undos[count - 1]);
        undos[count - 1] = null;
        count--;
      }

      for (int i = count; i > 0; i--) {
        undos[i] = undos[i - 1];
      }

      // Reuses a free snapshot through copyPixels when one exists, otherwise allocates through
      // getCopy.
      UndoType final_undo = getFreeBitmap();
      if (final_undo == null) {
        undos[0] = null;
        undos[0] = copyAndRetry(bmp);
      } else {
        undos[0] = final_undo;
        undos[0].copyPixels(bmp);
      }

      count++;

      timer.seconds();
    }
  }

  // Function: do the undo operation.
  public void undo(UndoType bmp) {

    timer2.start();
    if (count != 0) {
      UndoType ret = undos[0];

      // The popped snapshot goes to the free list, so the next save reuses it.
      bmp.copyPixels(ret);
      freeBitmap(undos[0]);
      for (int i = 0; i < count - 1; i++)
        undos[i] = undos[i + 1];

      undos[count - 1] = null;
      count--;
      Log.d(TAG, "undo time: " + (1.0 / timer2.seconds()) + "," + (timer2.seconds()));
    }
  }

  // Function: Move all undo entries to the free list.
  public void clearUndo() {
    // Removes one entry per recursive call, depth at most count; entries are kept for reuse, not
    // recycled.
    if (count != 0 && (!isEmpty)) {
      freeBitmap(undos[0]);
      for (int i = 0; i < count - 1; i++)
        undos[i] = undos[i + 1];

      undos[count - 1] = null;
      count--;
      clearUndo();
    }
  }

  private Context getContext() {
    return this.mContext;
  }

  private void reset() {
    // Recycles live entries only; resetting count is left to the caller.
    for (int i = 0; i < this.count; i++) {
      if (undos[i] != null)
        undos[i].recycle();
      undos[i] = null;
    }
  }

  public void recycle() {
    // Frees every live and free snapshot; the next save allocates afresh.
    if (!isEmpty) {
      reset();
      for (int i = 0; i < freeList.length; i++)
        if (freeList[i] != null) {
          freeList[i].recycle();
          freeList[i] = null;
        }

      freeCount = 0;
      count = 0;
    }
  }


  public Bitmap loadFile(File file) {
    Bitmap bits = null;
    lock.lock();
    try {
      if (!file.exists()) {
        return null;
      }
      try (FileInputStream fis = new FileInputStream(file)) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // Without density scaling, the bitmap keeps the file's pixel size. Returns null if the
        // file is missing or decoding fails, since exceptions are swallowed.
        opt.inScaled = false;
        bits = BitmapFactory.decodeStream(fis, null, opt);
      } catch (Exception e) {
      }
    } catch (Exception ex) {
    } finally {
      lock.unlock();
    }
    return bits;
  }

}
