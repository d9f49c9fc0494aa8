package qr.matrix;

/**
 * <p>Holds one block of data bytes together with its error-correction bytes.</p>
 */
public final class BlockPair {

  public final byte[] dataBytes;
  public final byte[] errorBytes;

  /**
   * The arrays are kept as passed in, so later changes by the caller show through both getters.
   */
  public BlockPair(byte[] data, byte[] errors) {
    dataBytes = data;
    errorBytes = errors;
  }

  public byte[] getDataBytes() {
    return dataBytes;
  }

  public byte[] getErrorBytes() {
    return errorBytes;
  }
}
