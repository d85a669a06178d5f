CREATE TABLE IF NOT EXISTS `{table}` (
    uuid CHAR(36) NOT NULL PRIMARY KEY,
    name VARCHAR(16) NOT NULL,
    nickname VARCHAR(255),
    staffname VARCHAR(255),
    modifiers INT NOT NULL DEFAULT 0,
    hasacceptedrules BOOLEAN NOT NULL DEFAULT FALSE,
    lastChanged BIGINT NOT NULL DEFAULT 0,
    fakeName VARCHAR(64)
)
