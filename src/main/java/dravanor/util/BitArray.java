/*
 * Stores a two-dimensional grid of booleans, one bit per cell, packed into an int array. Each row
 * takes a power-of-two number of bits that is at least the width. A cell's bit address is
 * therefore (y << log stride) + x; its word is that address >> 5, and its bit is the low five bits
 * of the address. The single-cell methods check no bounds, apart from a diagnostic dump in Set.
 * The whole-array Set, Clear, Or and And work word by word.
 */
package dravanor.util;

//-----------------------------------------------------------------------------
// Class: BitArray
//-----------------------------------------------------------------------------
public class BitArray implements BooleanField {

  // rows are stored with a stride rounded up to a power of 2

  private int   miWidth;
  private int   miHeight;
  private int   miSize;
  private int   miStride;
  private int   miLogStride;
  private int[] miData;

  private static final boolean VERBOSE = false;

  public BitArray(int iWidth, int iHeight) {

    miWidth = iWidth;
    miHeight = iHeight;

    // Width 5 (binary 101) has two set bits, the highest at position 2, so the log stride becomes
    // 3 and the stride 8. Width 8 has one set bit and keeps stride 8. Width 0 gives stride 1.
    ComputeStride(miWidth);

    // Rounds the total bit count up to whole words: width 5 and height 10 give 8*10 = 80 bits, and
    // (80+31)>>5 = 3 words.
    miSize    = (miStride * miHeight + 31) >> 5;

    miData = new int[miSize];

  }

  public int GetWidth() {
    return miWidth;
  }

  public int GetHeight() {
    return miHeight;
  }

  int GetSize() {
    return miSize;
  }

  int[] GetData() {
    return miData;
  }

  private void ComputeStride(int i) {

    int iCount = 0;
    int j = i;

    miLogStride=0;

    for (int k = 0; k < 32; k++) {
      if ((j & 1) == 1) {
        iCount++;
        miLogStride = k;
      }
      j >>= 1;
    }

    // More than one set bit means the width is not a power of two, so the stride is raised to the
    // next power.
    if (iCount > 1)
      miLogStride++;

    miStride=1<<miLogStride;

  }

  public void Assign(int iX, int iY, boolean bSet) {
    if (bSet)
      Set(iX,iY);
    else
      Clear(iX,iY);
  }

  public void Set(int iX, int iY) {

    int iBaseAddress=(iY << miLogStride);
    int iBitAddress=iBaseAddress + iX;

    int iWord=(iBitAddress) >> 5;
    // Java uses only the low five bits of an int shift count, so this selects bit (address mod 32)
    // within the word.
    int iBit=1 << (iBitAddress);

    // The dump is printed before the store below, which then throws ArrayIndexOutOfBoundsException
    // for such a word index.
    if (iWord < 0 || iWord >= miSize) {
      ResourceManager.GetPrintStream().println(
        "BitArray.Set - dump!");
      ResourceManager.GetPrintStream().println(
        "BitArray.Set - x: " + iX);
      ResourceManager.GetPrintStream().println(
        "BitArray.Set - y: " + iY);
      ResourceManager.GetPrintStream().println(
        "BitArray.Set - iWord: " + iWord);
      ResourceManager.GetPrintStream().println(
        "BitArray.Set - miLogStride: " + miLogStride);
      ResourceManager.GetPrintStream().println(
        "BitArray.Set - iBaseAddress: " + iBaseAddress);
      ResourceManager.GetPrintStream().println(
        "BitArray.Set - iBitAddress: " + iBitAddress);
    }

    miData[iWord] |=  iBit;

  }

  public void Clear(int iX, int iY) {

    int iBitAddress=(iY << miLogStride) + iX;

    int iWord=(iBitAddress) >> 5;
    int iBit=1 << (iBitAddress);

    miData[iWord] &=  (~iBit);

  }

  public boolean Get(int iX, int iY) {

    int iBitAddress=(iY << miLogStride) + iX;

    int iWord=(iBitAddress) >> 5;
    int iBit=1 << (iBitAddress);

    if ((miData[iWord] & iBit) != 0)
      return true;

    return false;

  }

  public void Not(int iX, int iY) {

    int iBitAddress = (iY << miLogStride) + iX;
    int iWord = (iBitAddress) >> 5;
    int iBit  = 1 << (iBitAddress);

    // Flips the bit, the same as XOR with iBit.
    if ((miData[iWord] & iBit) == 0) {
      miData[iWord] |=  iBit;
    } else {
      miData[iWord] &= ~iBit;
    }

  }

  public void Assign(boolean bSet) {
    if (bSet)
      Set();
    else
      Clear();
  }

  public void Clear() {
    for (int i=0;i<miSize; i++) {
      miData[i]=0;
    }
  }

  public void Set() {
    for (int i=0;i<miSize; i++) {
      // Padding bits past the width are set as well, but Get never reads them for x below the
      // width.
      miData[i]=0xffffffff;
    }
  }

  public void Or(BitArray arg) {

    // Only the word counts are compared, so arrays of different shape but equal word count are
    // still combined word by word.
    if (miSize != arg.GetSize()) {
      return;
    }

    int[] data = arg.GetData();

    for (int i=0; i < miSize; i++) {
      miData[i] |= data[i];
    }

  }

  public void And(BitArray arg) {

    if (miSize != arg.GetSize()) {
      return;
    }

    int[] data = arg.GetData();

    for (int i=0; i < miSize; i++) {
      miData[i] &= data[i];
    }

  }

}
