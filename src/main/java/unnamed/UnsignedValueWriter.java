/*
 * ValueWriter that renders long, int, short and byte values as unsigned strings. Each method first
 * converts the value, then writes it through writeQuoted when hexFormat is set and through plain
 * write otherwise.
 */
package unnamed;

public final class UnsignedValueWriter extends ValueWriter{
    public final boolean hexFormat;
    public UnsignedValueWriter(OutputWriter writer, boolean hexFormat) {
        super(writer);
        this.hexFormat=hexFormat;
    }
    @Override
    public void writeUnsignedLong(long value){
        // Long.toUnsignedString reads the bits as unsigned, so a bit pattern of -1 prints as
        // 18446744073709551615 rather than -1.
        String unsigned=Long.toUnsignedString(UnsignedLong.unboxValue(value));
        boolean temp=this.hexFormat;
        if(temp){
            writeQuoted(unsigned);
            return;
        }
        write(unsigned);
    }

    @Override
    public void writeUnsignedByte(byte value){
        String unsigned=UnsignedByte.formatUnsigned(UnsignedByte.normalize(value));
        boolean temp=this.hexFormat;
        if(temp){
            writeQuoted(unsigned);
            return;
        }
        write(unsigned);
    }

    @Override
    public void writeUnsignedInt(int value){
        // Integer.toUnsignedString works the same way, so a bit pattern of -1 prints as
        // 4294967295.
        String unsigned=Integer.toUnsignedString(UnsignedInt.normalize(value));
        boolean temp=this.hexFormat;
        if(temp){
            writeQuoted(unsigned);
            return;
        }
        write(unsigned);
    }

    @Override
    public void writeUnsignedShort(short value){
        String unsigned=UnsignedShort.formatUnsigned(UnsignedShort.normalize(value));
        boolean temp=this.hexFormat;
        if(temp){
            writeQuoted(unsigned);
            return;
        }
        write(unsigned);
    }


}
